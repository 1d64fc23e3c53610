/*
 * JPA entity for the registro_vacinacao table. Each row hangs off a Vacinacao and points to the
 * imunobiologico, dose, strategy, record type, lot, application site, route and other lookups,
 * along with application and scheduling dates, notes, flags and the anvisa* text fields. Every
 * association is lazy and loads only when touched, so reading one needs a live persistence
 * context. The paired id* columns give the keys without loading anything.
 */
package br.ufsc.bridge.pec.model.vacinacao;

import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import br.gov.bradebex.esus.model.res.GrupoAtendimento;
import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.converter.BooleanIntegerConverter;
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico;
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoLote;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "registro_vacinacao")
@Getter
@Setter
public class RegistroVacinacao {

	/**
	 * The database assigns the id when the row is inserted (IDENTITY), so it is null before that.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_vacinacao")
	private Vacinacao vacinacao;

	/**
	 * Read-only copy of co_vacinacao. To move a record to another Vacinacao, set vacinacao,
	 * because JPA never writes this field.
	 */
	@Column(name = "co_vacinacao", insertable = false, updatable = false)
	private Long idVacinacao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_imunobiologico")
	private Imunobiologico imunobiologico;

	@Column(name = "co_imunobiologico", insertable = false, updatable = false)
	private Long idImunobiologico;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_dose_imunobiologico")
	private DoseImunobiologico doseImunobiologico;

	@Column(name = "co_dose_imunobiologico", insertable = false, updatable = false)
	private Long idDoseImunobiologico;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_estrategia_vacinacao")
	private EstrategiaVacinacao estrategiaVacinacao;

	@Column(name = "co_estrategia_vacinacao", insertable = false, updatable = false)
	private Long idEstrategiaVacinacao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_tipo_registro_vacinacao")
	private TipoRegistroVacinacao tipoRegistroVacinacao;

	@Column(name = "co_tipo_registro_vacinacao", insertable = false, updatable = false)
	private Long idTipoRegistroVacinacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private ImunobiologicoLote lote;

	@ManyToOne(fetch = FetchType.LAZY)
	private LocalAplicacaoVacinacao localAplicacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private ViaAdministracaoVacina viaAdministracao;

	@ManyToOne(fetch = FetchType.LAZY)
	private GrupoAtendimento grupoAtendimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cbo cboPrescritor;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10MotivoIndicacao;

	private LocalDate dataAplicacao;

	private LocalDate dataAprazamento;

	/**
	 * columnDefinition only shapes the generated schema; it sets no length limit that is checked
	 * at runtime.
	 */
	@Column(columnDefinition = "text")
	private String observacoes;

	private Boolean stAplicadoExterior;

	private Boolean stPesquisaClinica;

	/**
	 * Unlike the other st* flags, this one goes through BooleanIntegerConverter, so the column
	 * holds whatever that converter writes instead of the default Boolean mapping.
	 */
	@Convert(converter = BooleanIntegerConverter.class)
	private Boolean stRegistroAnterior;

	private String anvisaNumeroRegistro;

	private String anvisaProtocoloEstudo;

	private String anvisaProtocoloVersao;
}
