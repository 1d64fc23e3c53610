/*
 * Booking row whose id the database generates; its many-to-one links are all lazy, and its enum
 * fields are stored by constant name, so renaming a constant breaks saved rows.
 */
package br.ufsc.bridge.pec.model.agenda;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.gov.bradebex.esus.model.res.Prontuario;
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoCidadaoAgendamentoOnlinePec;
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec;
import br.ufsc.bridge.pec.model.common.CdsLocalAtendimento;
import br.ufsc.bridge.pec.model.enums.TipoAgendamento;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.origem.Origem;

@Entity
@Getter
@Setter
public class Agendado {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Day, start and end are three separate Date values; nothing here checks that the end follows
	 * the start.
	 */
	private Date data;

	private Date horarioInicial;

	private Date horarioFinal;

	private Date dataCriacao;

	/**
	 * Only one send attempt's time and text fit in these fields; earlier attempts are not kept
	 * here.
	 */
	private Date dataUltimaTentativaEnvio;

	private String descricaoUltimaTentativa;

	private Boolean isForaUbs;

	@ManyToOne(fetch = FetchType.LAZY)
	private CdsLocalAtendimento localAtendimento;

	/**
	 * Two links to Lotacao, the booked one and the creator, map to different join columns named
	 * after their fields.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoAgendada;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao responsavelCriador;

	@ManyToOne(fetch = FetchType.LAZY)
	private MotivoReserva motivoReserva;

	private String outroMotivoReserva;

	private String observacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Origem origem;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private SituacaoAgendamento situacaoAgendamento;

	@Enumerated(EnumType.STRING)
	private SituacaoCidadaoAgendamentoOnlinePec situacaoCidadaoAgendamentoOnline;

	@Enumerated(EnumType.STRING)
	private SituacaoSincronizacaoAgendaOnlinePec situacaoSincronizacao;

	/**
	 * Nullable Boolean, so a missing value is null rather than false; callers must handle all
	 * three states.
	 */
	private Boolean suprimeNotificacaoAgendaOnline;

	private Boolean enviouEmailCidadao;

	@Enumerated(EnumType.STRING)
	private TipoAgendamento tipoAgendamento;

	private String uuidAgendamento;
}
