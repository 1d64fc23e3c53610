/*
 * Applies two rules to a SubjetivoInput and returns the Validator holding any errors.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.subjetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.subjetivo.model.SubjetivoInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * The subjective section: its text is limited like the other SOAP texts and a reason for the
 * consultation is given once.
 */
@Component
class SubjetivoInputValidator {

    fun validate(input: SubjetivoInput, atendimentoProfissionalEditId: Long?): Validator<SubjetivoInput> =
        Validator.of(input).apply {
            check(SubjetivoInput::texto, Rules.richTextMaxLength(4000))
            // noDuplicates rejects a list such as [5, 5]. The save in SubjetivoAtendimentoService
            // also applies distinct before persisting.
            check(SubjetivoInput::ciaps, PecRules.noDuplicates<Long>())
        }
}
