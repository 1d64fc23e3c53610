/*
 * Validates a new attendance-list entry by gathering field errors on the returned Validator
 * instead of throwing. The duplicate-citizen check always runs, and the appointment checks run
 * only when an appointment id is given. Both queries are scoped to the unit of the logged-in
 * access, so the same citizen may be on another unit's list.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtenderAgendadoValidationQuery
import br.ufsc.bridge.pec.backend.module.atendimento.command.CidadaoSendoAtendidoQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.NovoAtendimentoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum

import org.springframework.stereotype.Component

/**
 * Checks a citizen's entry in the unit's attendance list: the citizen isn't on it already and, for
 * a scheduled one, the appointment is of this unit and this citizen, still scheduled (or the
 * citizen already marked present) and not yet on the list.
 */
@Component
class AtendimentoInputValidator(
    private val cidadaoSendoAtendidoQuery: CidadaoSendoAtendidoQuery,
    private val atenderAgendadoValidationQuery: AtenderAgendadoValidationQuery,
) {
    fun validate(input: NovoAtendimentoInput, principal: UserPrincipal): Validator<NovoAtendimentoInput> {
        val errors = Validator.of(input)
        val unidadeSaudeId = principal.acesso.unidadeSaudeId

        // A true result means the citizen is already on this unit's list; the meaning of the false
        // flag is set by CidadaoSendoAtendidoQuery.
        if (cidadaoSendoAtendidoQuery.execute(input.cidadao, unidadeSaudeId, false)) {
            errors.fieldError(NovoAtendimentoInput::cidadao, "Este cidadão já está na lista de atendimento.")
        }

        // Without an appointment id the entry is a walk-in and none of the appointment rules
        // apply.
        input.agendado?.let { agendadoId ->
            val agendado = atenderAgendadoValidationQuery.execute(agendadoId)
            // Only the first failing rule is reported; for example, an appointment of another
            // citizen that is also already on the list reports only "não pertence a este cidadão".
            when {
                // An appointment that cannot be found is reported the same way as one booked at
                // another unit.
                agendado == null || agendado.idUbsLotacaoAgendada != unidadeSaudeId ->
                    errors.fieldError(NovoAtendimentoInput::agendado, "Agendamento não pertence a esta unidade de saúde.")
                agendado.idCidadao != input.cidadao ->
                    errors.fieldError(NovoAtendimentoInput::agendado, "Agendamento não pertence a este cidadão.")
                agendado.atendimentoId != null ->
                    errors.fieldError(NovoAtendimentoInput::agendado, "Este agendamento já está na lista de atendimento.")
                // Any situation other than the two listed, such as a cancelled or missed
                // appointment, is refused.
                agendado.situacaoAgendado != SituacaoAgendamentoEnum.AGENDADO &&
                    agendado.situacaoAgendado != SituacaoAgendamentoEnum.CIDADAO_PRESENTE_NA_UNIDADE ->
                    errors.fieldError(NovoAtendimentoInput::agendado, "A situação deste agendamento não permite incluí-lo na lista de atendimento.")
            }
        }
        return errors
    }
}
