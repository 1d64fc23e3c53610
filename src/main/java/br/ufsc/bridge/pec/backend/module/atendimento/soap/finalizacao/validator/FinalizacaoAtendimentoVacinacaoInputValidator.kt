/*
 * Checks a vaccination attendance's finalization input and collects every error into one FormError
 * for that input. A shared validator checks the participation types and writes straight into this
 * validator. The desfecho and the appointments each go to their own validator, and the result is
 * nested under that field. The appointment check runs only when appointments were sent.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.agenda.validator.AgendamentoConsultasAtendimentoInputValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError

import org.springframework.stereotype.Component

/**
 * Validates the finalization of a vaccination attendance: the participation types, the outcome
 * (desfecho) and the appointments made, of which planned ones (pre-natal, dental) are not allowed.
 */
@Component
class FinalizacaoAtendimentoVacinacaoInputValidator(
    private val desfechoAtendimentoInputValidator: DesfechoAtendimentoInputValidator,
    private val agendamentoConsultasAtendimentoInputValidator: AgendamentoConsultasAtendimentoInputValidator,
    private val requireTiposParticipacaoPadraoValidator: RequireTiposParticipacaoPadraoValidator,
) {
    fun validate(
        inputData: FinalizacaoAtendimentoInput,
        atendimentoId: Long,
        principal: UserPrincipal,
        cidadaoId: Long,
    ): FormError<FinalizacaoAtendimentoInput> = Validator.of(inputData).apply {
        // Passing this lets the participation validator add its errors to the same validator, so
        // they sit at the top level of the result rather than under one field.
        requireTiposParticipacaoPadraoValidator.validate(
            inputData.tipoParticipacaoCidadao,
            inputData.tipoParticipacaoProfissionalConvidado,
            inputData.atendimentoCompartilhadoLotacaoId,
            this,
        )
        // The false flag and the citizen and attendance ids go unchanged to the desfecho
        // validator, and its returned errors are nested under desfechoAtendimento.
        formError(
            FinalizacaoAtendimentoInput::desfechoAtendimento,
            desfechoAtendimentoInputValidator.validate(inputData.desfechoAtendimento, principal, false, cidadaoId, atendimentoId),
        )
        // A null agendamentoConsultas skips this check entirely, so no appointment errors can
        // arise then.
        inputData.agendamentoConsultas.notNull {
            formError(
                FinalizacaoAtendimentoInput::agendamentoConsultas,
                agendamentoConsultasAtendimentoInputValidator.validate(it, cidadaoId, false),
            )
        }
    }
}
