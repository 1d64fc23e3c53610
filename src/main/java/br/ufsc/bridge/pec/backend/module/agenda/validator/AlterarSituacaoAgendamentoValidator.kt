/*
 * Validates a change of a booking's situation between AGENDADO and NAO_COMPARECEU. It reads the
 * current situation and accepts the change only from the one situation that the requested target
 * allows.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator

import br.ufsc.bridge.pec.backend.module.agenda.command.SituacaoByAgendadoIdQuery
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum

import org.springframework.stereotype.Component

/**
 * Marking the citizen's absence (NAO_COMPARECEU) is for a booking still AGENDADO; unmarking it (back to AGENDADO) is
 * for a booking marked absent.
 */
@Component
class AlterarSituacaoAgendamentoValidator(private val situacaoByAgendadoIdQuery: SituacaoByAgendadoIdQuery) {

    /**
     * Returns a Validator on the booking id, with at most one error.
     */
    fun validate(agendamentoId: Long, situacao: SituacaoAgendamentoEnum): Validator<Long> {
        val errors = Validator.of(agendamentoId)
        val situacaoAtual = situacaoByAgendadoIdQuery.execute(agendamentoId)
        // Each target allows one source: marking absence needs AGENDADO, unmarking needs
        // NAO_COMPARECEU; any other target gets null, so it always fails.
        val situacaoPermitida = when (situacao) {
            SituacaoAgendamentoEnum.NAO_COMPARECEU -> SituacaoAgendamentoEnum.AGENDADO
            SituacaoAgendamentoEnum.AGENDADO -> SituacaoAgendamentoEnum.NAO_COMPARECEU
            else -> null
        }
        when {
            situacaoAtual == null -> errors.error("Agendamento não existe.")
            // For example, asking NAO_COMPARECEU for a booking already NAO_COMPARECEU records an
            // error naming both situations' descriptions.
            situacaoAtual != situacaoPermitida ->
                errors.error("Não é possível alterar a situação do agendamento de \"${situacaoAtual.descricao}\" para \"${situacao.descricao}\".")
        }
        return errors
    }
}
