/*
 * Validates a shared-care group scheduling suggestion. Its observacao field gets the three rules
 * the question validator applies to pergunta: it must be present, it must pass the rich-text
 * length rule capped at 1000, and it must pass PecRules.htmlRichText.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.SugestaoAgendamentoGrupoCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class SugestaoAgendamentoGrupoCuidadoCompartilhadoInputValidator {
    fun validate(
        input: SugestaoAgendamentoGrupoCuidadoCompartilhadoInput,
    ): Validator<SugestaoAgendamentoGrupoCuidadoCompartilhadoInput> {
        // The checks are chained on the single Validator that also returns. The caller reads the
        // recorded observacao findings from this one object.
        return Validator.of(input).also { errors ->
            errors
                .check(
                    SugestaoAgendamentoGrupoCuidadoCompartilhadoInput::observacao,
                    Rules.required,
                )
                .check(
                    SugestaoAgendamentoGrupoCuidadoCompartilhadoInput::observacao,
                    Rules.richTextMaxLength(1000),
                )
                .check(
                    SugestaoAgendamentoGrupoCuidadoCompartilhadoInput::observacao,
                    PecRules.htmlRichText,
                )
        }
    }
}
