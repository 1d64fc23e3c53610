/*
 * Validates the plan of a dental attendance with a single rule on its text, and returns the
 * Validator holding any error.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.PlanoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * Validates the plan of a dental attendance: the length of its text.
 */
@Component
class PlanoInputForAtendimentoOdontoValidator {
    fun validate(
        input: PlanoInput,
        principal: UserPrincipal,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        atendimentoProfissionalEditId: Long,
        problemaValidatorStatus: ProblemaValidatorStatus,
    ): Validator<PlanoInput> {
        val errors = Validator.of(input)
        // The text is capped at 4000 by richTextMaxLength but never required here, unlike the
        // observation case in PlanoInputValidator.
        errors.check(PlanoInput::texto, Rules.richTextMaxLength(4000))
        return errors
    }
}
