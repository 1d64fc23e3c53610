/*
 * Runs the checks for saving an attendance in observation by chaining three validators over one
 * shared validator. The common checks and the plan's checks write straight into it. The
 * finalization is checked on its own, and its errors are nested under the finalizacao field. A
 * caller can pass its own validator through errors to gather these errors together with others;
 * otherwise a fresh one over the input is used. The returned validator is the same object that was
 * passed in or created.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator.FinalizacaoAtendimentoInputForAtendimentoObservacaoValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.validator.PlanoInputValidator
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

/**
 * The checks of an attendance in observation by its responsible professional: the common ones,
 * the plan (as in observation) and the observation's own finalization.
 */
@Component
class AtendimentoIndividualInputForAtendimentoObservacaoValidator(
    private val atendimentoIndividualInputCommonValidator: AtendimentoIndividualInputCommonValidator,
    private val planoInputValidator: PlanoInputValidator,
    private val finalizacaoAtendimentoInputForAtendimentoObservacaoValidator: FinalizacaoAtendimentoInputForAtendimentoObservacaoValidator,
) {
    fun validate(
        input: AtendimentoIndividualInput,
        principal: UserPrincipal,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        problemaValidatorStatus: ProblemaValidatorStatus,
        hasEncaminhamentoExterno: Boolean,
        hasNotificacaoCasoSuspeito: Boolean,
        atendimentoProfissionalEditId: Long,
        errors: Validator<AtendimentoIndividualInput> = Validator.of(input),
    ): Validator<AtendimentoIndividualInput> {
        // The common checks run first and record into errors directly; the edit id names the
        // professional attendance being saved.
        atendimentoIndividualInputCommonValidator.validate(input, principal, infoAtendimento, atendimentoProfissionalEditId, errors)

        // The true argument makes the plan be checked as in observation; the procedures variant
        // passes false here.
        planoInputValidator.validatePlano(input, errors, principal, infoAtendimento, true, atendimentoProfissionalEditId, problemaValidatorStatus)

        // The finalization also takes the external referral and suspected-case notification flags,
        // which the caller works out beforehand.
        errors.formError(
            AtendimentoIndividualInput::finalizacao,
            finalizacaoAtendimentoInputForAtendimentoObservacaoValidator.validate(
                input.finalizacao, input.id, principal, hasEncaminhamentoExterno, hasNotificacaoCasoSuspeito,
                infoAtendimento, preNatalValidatorStatus, atendimentoProfissionalEditId,
            )
        )
        return errors
    }
}
