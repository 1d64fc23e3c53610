/*
 * One professional's part in an Atendimento, mapped to table atendimento_profissional. It records
 * who acted (lotacao, estagio, conselho), when, with what type, status, risk class and
 * participation modes, plus its condutas and encaminhamentos. As in Atendimento, several
 * associations have a read-only Long twin on the same column, so the id can be read without
 * loading the row. Encaminhamento, AlergiaEvolucao and the pre-natal and puericultura extensions
 * all point back to it.
 */
package br.gov.bradebex.esus.model.res;

import java.time.Instant;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import br.gov.bradebex.esus.model.res.consumoAlimentar.MarcadorConsumoAlimentar;
import br.ufsc.bridge.pec.model.endereco.UF;
import br.ufsc.bridge.pec.model.estagio.Estagio;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.profissional.ConselhoClasse;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "atendimento_profissional")
@Getter
@Setter
public class AtendimentoProfissional {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_id")
	private Atendimento atendimento;

	@Column(name = "atendimento_id", insertable = false, updatable = false)
	private Long atendimentoId;

	/** Whether it was sent (transmitted): a new attendance isn't. */
	private Boolean atendimentoEnviado = false;

	private Long coUnicoAdCidadao;

	/**
	 * The join table rl_atend_prof_conduta pairs atendimento_profissional_id with conduta_id; the
	 * list loads lazily by the ManyToMany default.
	 */
	@ManyToMany
	@JoinTable(name = "rl_atend_prof_conduta", joinColumns = @JoinColumn(name = "atendimento_profissional_id"), inverseJoinColumns = @JoinColumn(name = "conduta_id"))
	private List<CdsConduta> conduta;

	/**
	 * Inverse side of the link. Encaminhamento.atendimentoProfissional owns the foreign key, so
	 * adding to this list alone does not persist the link; the Encaminhamento's own field must be
	 * set.
	 */
	@OneToMany(mappedBy = "atendimentoProfissional")
	private List<Encaminhamento> encaminhamentos;

	@ManyToOne(fetch = FetchType.LAZY)
	private ConselhoClasse conselhoClasse;

	private Date dataHorarioFim;

	private Date dataHorarioInicio;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "estagio_id")
	private Estagio estagio;

	@Column(name = "estagio_id", insertable = false, updatable = false)
	private Long estagioId;

	private Instant iniciadoEm;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "lotacao_id")
	private Lotacao lotacao;

	@Column(name = "lotacao_id", insertable = false, updatable = false)
	private Long lotacaoId;

	/**
	 * A second Lotacao link with no JoinColumn name, so its column comes from the field name and
	 * is distinct from lotacao_id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoAtendimentoCompartilhado;

	@ManyToOne(fetch = FetchType.LAZY)
	private MarcadorConsumoAlimentar marcadorConsumoAlimentar;

	private String numeroConselhoClasse;

	@ManyToOne(fetch = FetchType.LAZY)
	private RacionalidadeSaude racionalidadeSaude;

	/**
	 * A Boolean wrapper with no initializer, so it can be null, unlike atendimentoEnviado, which
	 * starts as false on new objects.
	 */
	private Boolean stCancelado;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "status_atendimento_profissional_id")
	private StatusAtendimentoProfissional statusAtendimentoProfissional;

	/**
	 * Property named statusAtendProfId while the column is status_atendimento_profissional_id;
	 * queries written against the property must use this shorter name.
	 */
	@Column(name = "status_atendimento_profissional_id", insertable = false, updatable = false)
	private Long statusAtendProfId;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoAtendimento tipoAtendimento;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tipo_atendimento_profissional_id")
	private TipoAtendimentoProfissional tipoAtendimentoProfissional;

	@Column(name = "tipo_atendimento_profissional_id", insertable = false, updatable = false)
	private Long tipoAtendimentoProfissionalId;

	@ManyToOne(fetch = FetchType.LAZY)
	private UF ufEmissoraConselhoClasse;

	private String uuid;

	private String versao;

	private Integer revisao;

	@ManyToOne(fetch = FetchType.LAZY)
	private ClassificacaoRisco classificacaoRisco;

	/**
	 * Two fields point to TipoParticipacaoAtendimento, each with its own default column derived
	 * from its field name.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private TipoParticipacaoAtendimento tipoParticipacaoCidadao;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoParticipacaoAtendimento tipoParticipacaoProfissionalConvidado;
}
