/*
 * One online schedule slot per Lotacao and weekday, its time kept as text with active flag, sync
 * state and uuid; the static day count is a class constant, not a column.
 */
package br.ufsc.bridge.pec.model.agenda.agendaonline;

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

import br.ufsc.bridge.pec.model.DiaSemana;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;

@Entity
@Getter
@Setter
public class ConfiguracaoAgendaOnlineDetalhe {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private DiaSemana diaSemana;

	/**
	 * Stored as a String, so no time format is enforced here.
	 */
	private String horario;

	private Boolean registroAtivo;

	/**
	 * Stored by constant name.
	 */
	@Enumerated(EnumType.STRING)
	private SituacaoSincronizacaoAgendaOnlinePec situacaoSincronizacao;

	private String uuidHorarioAgendaOnline;

	/**
	 * Days ahead in which the online schedule's reserved slots are released for booking.
	 */
	public static final Long DIAS_LIBERACAO_RESERVA_AGENDA_ONLINE = 30L;
}
