/*
 * Booking status lookup with an assigned id, a display name and a SituacaoAgendamentoEnum constant
 * stored by name.
 */
package br.ufsc.bridge.pec.model.agenda;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum;

@Entity
@Getter
@Setter
public class SituacaoAgendamento {

	@Id
	private Long id;

	private String nomeSituacaoAgendado;

	@Enumerated(EnumType.STRING)
	private SituacaoAgendamentoEnum situacaoAgendamentoEnum;
}
