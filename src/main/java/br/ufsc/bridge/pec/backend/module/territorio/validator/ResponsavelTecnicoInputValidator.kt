/*
 * Validates a technical-responsible input by chaining field rules on one Validator and returning
 * it, so the caller reads every error at once. The rules on nome run in the order required, at
 * most 70 characters, then a minimum of 3 characters. cns and cargo each get one rule, and contato
 * goes through notNull before its phone rule.
 */
package br.ufsc.bridge.pec.backend.module.territorio.validator

import br.ufsc.bridge.pec.backend.module.territorio.model.ResponsavelTecnicoInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class ResponsavelTecnicoInputValidator {
    fun validate(input: ResponsavelTecnicoInput): Validator<ResponsavelTecnicoInput> =
        Validator.of(input).apply {
            check(ResponsavelTecnicoInput::nome, Rules.required)
                .check(ResponsavelTecnicoInput::nome, Rules.maxLength(70))
                .check(ResponsavelTecnicoInput::nome, PecRules.nomeMinimo3Caracteres)
                .check(ResponsavelTecnicoInput::cns, Rules.cns)
                .check(ResponsavelTecnicoInput::cargo, Rules.maxLength(100))
            notNull(input.contato) { check(ResponsavelTecnicoInput::contato, Rules.phone) }
        }
}
