/*
 * Household record mapped with JPA, keyed by a generated id and also carrying uuid and
 * uuidUltimaFicha strings. Most references to lookup tables and places are plain Long ids rather
 * than associations, so nothing is joined when the row loads. Several columns are mapped twice.
 * One field is writable, often a Boolean through BooleanIntegerConverter. The other is a read-only
 * mirror of the same column that changes only when the row is loaded again.
 */
package br.ufsc.bridge.pec.model.territorio;

import java.time.LocalDate;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import br.ufsc.bridge.pec.model.converter.BooleanIntegerConverter;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CdsDomicilio {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String uuid;

	private String uuidUltimaFicha;

	private String cnes;

	private String ine;

	private String microarea;

	/**
	 * Raw keys like this one and those below are plain numbers, not associations, so JPA loads no
	 * related row and does not check that the id exists.
	 */
	private Long tipoImovelId;

	private Long tipoEnderecoId;

	private Long tipoDomicilioId;

	private Long tipoLogradouroId;

	private Long tipoAbastecimentoAguaId;

	private Long tipoAcessoDomicilioId;

	private Long tipoDestinoLixoId;

	private Long tipoEscoamentoSanitarId;

	private Long tipoLocalizacaoId;

	private Long tipoMaterialParedeId;

	private Long tipoOrigemEnergiaEletricaId;

	private Long tipoPosseTerraId;

	private Long tipoSituacaoMoradiaId;

	private Long tipoTratamentoAguaId;

	private Long ufId;

	private Long municipioId;

	private Long dseiId;

	private Long poloBaseId;

	private Long aldeiaId;

	private Long municipioAldeiaId;

	private Long ufAldeiaId;

	private String cep;

	private String bairro;

	/**
	 * No callback here fills bairroFiltro or logradouroFiltro, unlike TipoServico.nomeFiltro, so
	 * whoever sets bairro or logradouro must set these too.
	 */
	private String bairroFiltro;

	private String logradouro;

	private String logradouroFiltro;

	private String numero;

	private String complemento;

	private String pontoReferencia;

	private String numeroResidenciaIndigena;

	private Integer nuMoradores;

	private String nomeInstituicaoPermanencia;

	private Boolean stOutrosProfissionaisVinculados;

	private String nomeResponsavelTecnico;

	private String contatoResponsavelTecnico;

	private String cnsResponsavelTecnico;

	private String cargoInstituicao;

	private Double latitude;

	private Double longitude;

	private Integer stEnergiaEletrica;

	private Boolean stForaDeArea;

	@Temporal(TemporalType.TIMESTAMP)
	private Date dataUltimaAtualizacao;

	/**
	 * dataUltimaVisita is the writable side of dt_ultima_visita. The Date field below reads the
	 * same column and keeps its loaded value until the row is read again, even after this one
	 * changes.
	 */
	@Column(name = "dt_ultima_visita")
	private LocalDate dataUltimaVisita;

	@Column(name = "dt_ultima_visita", insertable = false, updatable = false)
	@Temporal(TemporalType.DATE)
	private Date dt_ultima_visita;

	/**
	 * Writes of the flag go through the Boolean, converted to the column's number, and
	 * stCadastroCompleto below is the read-only raw value of the same column. The same pairing
	 * repeats for the following st_ flags; for st_sem_numero the Integer mirror is named
	 * isSemNumero.
	 */
	@Column(name = "st_cadastro_completo")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean isCadastroCompleto;

	@Column(name = "st_cadastro_completo", insertable = false, updatable = false)
	private Integer stCadastroCompleto;

	@Column(name = "st_sem_numero")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean stSemNumero;

	@Column(name = "st_sem_numero", insertable = false, updatable = false)
	private Integer isSemNumero;

	@Column(name = "st_possui_inconsistencia")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean possuiInconsistencia;

	@Column(name = "st_possui_inconsistencia", insertable = false, updatable = false)
	private Integer stPossuiInconsistencia;

	@Column(name = "st_ativo")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean statusAtivo;

	@Column(name = "st_ativo", insertable = false, updatable = false)
	private Integer stAtivo;

	@Column(name = "st_status_recusa")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean statusRecusa;

	@Column(name = "st_status_recusa", insertable = false, updatable = false)
	private Integer stStatusRecusa;
}
