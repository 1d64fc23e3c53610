/*
 * Chains the same three kinds of checks as the observation variant over one shared validator, but
 * with a nullable edit id so that it can also serve a rectification. The common checks always run,
 * and the plan's checks run only when an edit id is given. The finalization is checked separately
 * and nested under finalizacao. Only the null edit id changes which steps run.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.validator.FinalizacaoAtendimentoInputForAtendimentoProcedimentosValidator
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.validator.PlanoInputValidator
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

/**
 * The checks of an attendance of procedures: the common ones, the plan (where the procedures are
 * recorded) and its own finalization.
 */
@Component
class AtendimentoIndividualInputForAtendimentoProcedimentosValidator(
    private val atendimentoIndividualInputCommonValidator: AtendimentoIndividualInputCommonValidator,
    private val planoInputValidator: PlanoInputValidator,
    private val finalizacaoAtendimentoInputForAtendimentoProcedimentosValidator: FinalizacaoAtendimentoInputForAtendimentoProcedimentosValidator,
) {
    /**
     * atendimentoProfissionalEditId is null in a rectification; isRetificacao is then true.
     */
    fun validate(
        input: AtendimentoIndividualInput,
        principal: UserPrincipal,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        problemaValidatorStatus: ProblemaValidatorStatus,
        atendimentoProfissionalEditId: Long?,
        errors: Validator<AtendimentoIndividualInput> = Validator.of(input),
        isRetificacao: Boolean = false,
    ): Validator<AtendimentoIndividualInput> {
        // The common checks receive the edit id as given, including null in a rectification.
        atendimentoIndividualInputCommonValidator.validate(input, principal, infoAtendimento, atendimentoProfissionalEditId, errors)

        // The plan's checks need the professional attendance being edited, which a rectification
        // doesn't pass, so they run only outside one.
        atendimentoProfissionalEditId?.let { planoInputValidator.validatePlano(input, errors, principal, infoAtendimento, false, it, problemaValidatorStatus) }

        // Unlike the observation variant, the finalization is checked without the edit id and
        // without the referral or notification flags; its errors are nested under the finalizacao
        // field.
        errors.formError(
            AtendimentoIndividualInput::finalizacao,
            finalizacaoAtendimentoInputForAtendimentoProcedimentosValidator.validate(
                input.finalizacao, input.id, principal, infoAtendimento, preNatalValidatorStatus,
            )
        )
        // This is the validator that was passed in, or the fresh one, now holding the errors of
        // every step.
        return errors
    }
}
