/*
 * Persists one time slot of a ConfiguracaoAgenda: a weekday, a period of the day, and start and
 * end times.
 */
package br.ufsc.bridge.pec.model.agenda.configuracao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.DiaSemana;
import br.ufsc.bridge.pec.model.PeriodoDia;

@Entity
@Getter
@Setter
public class ConfiguracaoAgendaDetalhe {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private ConfiguracaoAgenda configuracaoAgenda;

	@ManyToOne(fetch = FetchType.LAZY)
	private DiaSemana diaSemana;

	@ManyToOne(fetch = FetchType.LAZY)
	private PeriodoDia periodo;

	/**
	 * Both times are plain strings, so nothing here checks their format or that the start comes
	 * before the end.
	 */
	private String horarioInicial;

	private String horarioFinal;
}
