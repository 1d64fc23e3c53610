/*
 * One attendance of a Prontuario at a UnidadeSaude. It holds its Agendado link, the responsible
 * AtorPapel, status and review status, team, place, risk class, timestamps and service types. Most
 * associations are mapped twice: once as a LAZY entity and once as a read-only Long on the same
 * column. The Long lets the id be read without loading the related row, while writes to that
 * column go only through the entity field.
 */
package br.gov.bradebex.esus.model.res;

import java.time.Instant;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.agenda.Agendado;
import br.ufsc.bridge.pec.model.common.CdsLocalAtendimento;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.papel.AtorPapel;
import br.ufsc.bridge.pec.model.tiposervico.TipoServico;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Atendimento {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * The association owns prontuario_id. The prontuarioId Long beneath it is insertable=false,
	 * updatable=false, so after setProntuario it stays stale until the entity is reloaded or
	 * refreshed. The same applies to each id twin in this class.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "prontuario_id")
	private Prontuario prontuario;

	@Column(name = "prontuario_id", insertable = false, updatable = false)
	private Long prontuarioId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "agendado_id")
	private Agendado agendado;

	@Column(name = "agendado_id", insertable = false, updatable = false)
	private Long agendadoId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_profissional_id")
	private AtendimentoProfissional atendimentoProfissional;

	@Column(name = "atendimento_profissional_id", insertable = false, updatable = false)
	private Long atendimentoProfissionalId;

	private Date dataHorarioEncaminhamento;

	private Date dataHorarioInicio;

	private Date dataCriacaoRegistro;

	private Boolean registroTardio;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "responsavel_id")
	private AtorPapel responsavel;

	@Column(name = "responsavel_id", insertable = false, updatable = false)
	private Long responsavelId;

	/**
	 * Unlike responsavelId, this is a writable plain column with no mapped relation, so it is set
	 * directly and nothing checks that the id exists.
	 */
	private Long responsavelAnteriorId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "status_atendimento_id")
	private StatusAtendimento statusAtendimento;

	@Column(name = "status_atendimento_id", insertable = false, updatable = false)
	private Long statusAtendimentoId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "status_revisao_atendimento_id")
	private StatusRevisaoAtendimento statusRevisaoAtendimento;

	@Column(name = "status_revisao_atendimento_id", insertable = false, updatable = false)
	private Long statusRevisaoAtendimentoId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "unidade_saude_id")
	private UnidadeSaude unidadeSaude;

	@Column(name = "unidade_saude_id", insertable = false, updatable = false)
	private Long unidadeSaudeId;

	/**
	 * No JoinColumn is named for these three links, so their columns follow the default naming
	 * from the field names, and they have no Long twins.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Equipe equipe;

	@ManyToOne(fetch = FetchType.LAZY)
	private CdsLocalAtendimento localAtendimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private ClassificacaoRisco classificacaoRisco;

	/**
	 * An Instant, while the other time fields here are java.util.Date.
	 */
	private Instant ultimaAlteracaoStatusEm;

	private String uuid;

	/**
	 * The join table rl_atend_tipo_servico holds atendimento_id and tipo_servico_id pairs;
	 * ManyToMany loads the list lazily by default.
	 */
	@ManyToMany
	@JoinTable(name = "rl_atend_tipo_servico", joinColumns = @JoinColumn(name = "atendimento_id"), inverseJoinColumns = @JoinColumn(name = "tipo_servico_id"))
	private List<TipoServico> tiposServico;
}
