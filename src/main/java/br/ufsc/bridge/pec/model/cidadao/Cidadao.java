/*
 * Holds a citizen's registration record mapped to the cidadao table: documents, birth, gender,
 * contact, address, family, caregiver and death data, with lookup entities loaded lazily. The two
 * status columns are each mapped twice, as a Boolean written through BooleanIntegerConverter and
 * as a read-only Integer. Three foreign keys are also exposed as read-only Long ids. Before each
 * insert or update a callback rebuilds nomeFiltro from nome, and the indigenous address embeddable
 * is created on first read.
 */
package br.ufsc.bridge.pec.model.cidadao;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Table;
import javax.persistence.Transient;

import br.ufsc.bridge.pec.model.ad.CdsTipoCuidador;
import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.common.Etnia;
import br.ufsc.bridge.pec.model.common.Nacionalidade;
import br.ufsc.bridge.pec.model.common.RacaCor;
import br.ufsc.bridge.pec.model.converter.BooleanIntegerConverter;
import br.ufsc.bridge.pec.model.endereco.Endereco;
import br.ufsc.bridge.pec.model.endereco.EnderecoIndigena;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.Pais;
import br.ufsc.bridge.pec.model.endereco.TipoEndereco;
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum;
import br.ufsc.bridge.pec.model.enums.OrientacaoSexualDbEnum;
import br.ufsc.bridge.pec.model.enums.Sexo;
import br.ufsc.bridge.pec.model.enums.TipoSanguineo;
import br.ufsc.bridge.pec.model.enums.TipoSanguineoEnum;
import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions;

import com.querydsl.core.annotations.QueryEmbedded;

import java.util.Date;
import java.util.Locale;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "cidadao")
@Getter
@Setter
public class Cidadao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nome;

	@QueryEmbedded
	private String nomeFiltro;

	private String nomeSocial;

	private String nomeMae;

	private String nomePai;

	private Boolean desconheceNomeMae;

	private Boolean desconheceNomePai;

	@QueryEmbedded
	private String cpf;

	@QueryEmbedded
	private String cns;

	private String nisPisPasep;

	private String numeroDnv;

	private String uuid;

	private String uuidUltimaFicha;

	private Date dtUltimaFicha;

	private Date dataNascimento;

	@Enumerated(EnumType.STRING)
	private Sexo sexo;

	@Enumerated(EnumType.STRING)
	private IdentidadeGeneroDbEnum identidadeGeneroDbEnum;

	@Enumerated(EnumType.STRING)
	private OrientacaoSexualDbEnum orientacaoSexualDbEnum;

	private Boolean desejaInformarIdentidadeGenero;

	private Boolean desejaInformarOrientacaoSexual;

	@Enumerated(EnumType.STRING)
	private TipoSanguineo tipoSanguineo;

	/**
	 * Writable mapping of st_ativo; BooleanIntegerConverter turns the Boolean into the integer the
	 * column holds.
	 */
	@Column(name = "st_ativo")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean ativo;

	/**
	 * Read-only Integer view of the same column. It keeps the loaded value after setAtivo until
	 * the entity is read again, so always write through ativo.
	 */
	@Column(name = "st_ativo", insertable = false, updatable = false)
	private Integer stAtivo;

	private Boolean ativoParaExibicao;

	private Boolean unificado;

	/**
	 * Writable Boolean for st_faleceu, converted like ativo; stFaleceu below is its read-only
	 * Integer view and goes stale the same way.
	 */
	@Column(name = "st_faleceu")
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean faleceu;

	@Column(name = "st_faleceu", insertable = false, updatable = false)
	private Integer stFaleceu;

	private Date dataObito;

	private String numeroDocumentoObito;

	private Boolean dadosObitoCadsus;

	private Boolean stRegistroCadsus;

	private Boolean isCpfCadsus;

	private Boolean stNaoPossuiCpf;

	private Boolean stCompartilhaProntuario;

	private Boolean territorioUtilizaCpf;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "justificativa_nao_possui_cpf_id")
	private JustificativaNaoPossuiCpf justificativaNaoPossuiCpf;

	/**
	 * Raw key of the lazy justification link, readable without loading the association; it is
	 * never written, so change it through justificativaNaoPossuiCpf.
	 */
	@Column(name = "justificativa_nao_possui_cpf_id", insertable = false, updatable = false)
	private Long justificativaNaoPossuiCpfId;

	@ManyToOne(fetch = FetchType.LAZY)
	private RacaCor racaCor;

	@ManyToOne(fetch = FetchType.LAZY)
	private Etnia etnia;

	@ManyToOne(fetch = FetchType.LAZY)
	private Nacionalidade nacionalidade;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "localidade_nascimento_id")
	private Localidade localidadeNascimento;

	/**
	 * Same read-only key pattern as justificativaNaoPossuiCpfId, here for the birth Localidade.
	 */
	@Column(name = "localidade_nascimento_id", insertable = false, updatable = false)
	private Long localidadeNascimentoId;

	@ManyToOne(fetch = FetchType.LAZY)
	private Pais paisNascimento;

	private Date dataNaturalizacao;

	private String portariaNaturalizacao;

	private Date dataEntradaBrasil;

	private String telefoneResidencial;

	private String telefoneCelular;

	private String telefoneContato;

	private String email;

	/**
	 * Cascade ALL makes persist, merge and remove of the citizen apply to its Endereco, so
	 * removing a Cidadao also removes its address row.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	private Endereco endereco;

	@Embedded
	private EnderecoIndigena enderecoIndigena;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tipo_endereco_id")
	private TipoEndereco tipoEndereco;

	/**
	 * Same read-only key pattern, here for the address type.
	 */
	@Column(name = "tipo_endereco_id", insertable = false, updatable = false)
	private Long tipoEnderecoId;

	@ManyToOne(fetch = FetchType.LAZY)
	private Pais paisExterior;

	private String localidadeExterior;

	private String numeroFamilia;

	private String area;

	private String microArea;

	private Boolean statusForaArea;

	private String nomeTradicional;

	@ManyToOne(fetch = FetchType.LAZY)
	private EstadoCivil estadoCivil;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cbo ocupacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Escolaridade escolaridade;

	private Date dataAtualizado;

	private Date dataUltimaRecusa;

	private String nomeResponsavel;

	private Date dtNascimentoResponsavel;

	private String nuCpfResponsavel;

	private String nuCNSResponsavel;

	private Boolean naoPossuiCuidador;

	private String nomeCuidador;

	private Date dtNascimentoCuidador;

	private String nuCpfCuidador;

	private String nuCNSCuidador;

	@ManyToOne(fetch = FetchType.LAZY)
	private CdsTipoCuidador tipoCuidador;


	/**
	 * The indigenous address is written through without a null check, so an empty one is created on first access.
	 */
	public EnderecoIndigena getEnderecoIndigena() {
		// Later calls return the same instance, so callers may set fields on it directly and those
		// changes stay on this citizen.
		if (enderecoIndigena == null) {
			enderecoIndigena = new EnderecoIndigena();
		}
		return enderecoIndigena;
	}

	/**
	 * The blood type read as the enum that carries its display name.
	 */
	@Transient
	public TipoSanguineoEnum getTipoSanguineoEnum() {
		// valueOf throws IllegalArgumentException if TipoSanguineoEnum has no constant with the
		// stored name, so both enums must keep the same constant names; a null blood type gives
		// null.
		return tipoSanguineo == null ? null : TipoSanguineoEnum.valueOf(tipoSanguineo.name());
	}

	/**
	 * The name without accents and in lower case, for the searches (as the *Filtro columns hold it).
	 */
	@PrePersist
	@PreUpdate
	void atualizarNomeFiltro() {
		// Locale.ROOT keeps lower-casing independent of the server's default locale. A null nome
		// gives a null nomeFiltro, and any value set on nomeFiltro by hand is replaced on the next
		// insert or update.
		nomeFiltro = nome == null ? null : StringQueryExtensions.unaccent(nome).toLowerCase(Locale.ROOT);
	}
}
