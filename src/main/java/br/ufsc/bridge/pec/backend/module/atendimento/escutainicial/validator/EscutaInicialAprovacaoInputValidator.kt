/*
 * Validates an escuta inicial approval submission. It requires the nested input and the rascunho
 * field, then runs EscutaInicialInputValidator on the nested input and attaches the result under
 * that field. It rejects users whose access type is not ESTAGIO and returns the collected errors
 * instead of throwing.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model.EscutaInicialAprovacaoInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class EscutaInicialAprovacaoInputValidator(
    private val escutaInicialInputValidator: EscutaInicialInputValidator
) {

    fun validate(
        input: EscutaInicialAprovacaoInput,
        userPrincipal: UserPrincipal
    ): Validator<EscutaInicialAprovacaoInput> {
        val errors = Validator.of(input)

        errors.check(EscutaInicialAprovacaoInput::escutaInicialInput, Rules.required)

        errors.check(EscutaInicialAprovacaoInput::rascunho, Rules.required)

        // The nested validation runs only after the required check on escutaInicialInput has
        // passed, so validate is never given a missing value.
        isTrue(errors.isValid(EscutaInicialAprovacaoInput::escutaInicialInput)) {
            errors.formError(
                EscutaInicialAprovacaoInput::escutaInicialInput,
                escutaInicialInputValidator.validate(input.escutaInicialInput, userPrincipal)
            )
        }

        // This is a form-level error, not tied to any field, and any access type other than
        // ESTAGIO triggers it.
        isTrue(userPrincipal.acesso.tipoAcesso != TipoAtorPapel.ESTAGIO) {
            errors.error("Somente lotações de estágio podem enviar um atendimento para aprovação.")
        }
        return errors
    }
}
