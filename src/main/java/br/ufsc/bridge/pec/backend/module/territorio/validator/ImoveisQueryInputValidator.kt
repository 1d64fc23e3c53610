/*
 * Validates the households' list filter. No field is required, and each check bounds only a text
 * length or the CEP format: CNES 7, INE 10, micro-area MICROAREA_MAX_LENGTH, neighbourhood and
 * street 72. The filter is therefore checked without database access.
 */
package br.ufsc.bridge.pec.backend.module.territorio.validator

import br.ufsc.bridge.pec.backend.module.territorio.model.ImoveisQueryInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * The filter of the households' list: its texts within the sizes of their columns.
 */
@Component
class ImoveisQueryInputValidator {

    fun validate(input: ImoveisQueryInput): Validator<ImoveisQueryInput> =
        Validator.of(input).apply {
            check(ImoveisQueryInput::cnes, Rules.maxLength(7))
                .check(ImoveisQueryInput::ine, Rules.maxLength(10))
                .check(ImoveisQueryInput::microarea, Rules.maxLength(MICROAREA_MAX_LENGTH))
                .check(ImoveisQueryInput::cep, Rules.cep)
                .check(ImoveisQueryInput::bairro, Rules.maxLength(72))
                .check(ImoveisQueryInput::logradouro, Rules.maxLength(72))
        }
}
