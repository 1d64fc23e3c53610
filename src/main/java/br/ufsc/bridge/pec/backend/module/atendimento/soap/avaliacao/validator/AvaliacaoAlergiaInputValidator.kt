/*
 * Validates an allergy entry from a care-visit assessment by running a chain of field checks on a
 * FormError and returning it. The caller supplies the visit date and the citizen's birth date,
 * which bound the allergy's start date.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoAlergiaInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.LocalDate
import org.springframework.stereotype.Component

/**
 * Registered as a Spring component so it can be injected wherever assessment input is validated.
 */
@Component
class AvaliacaoAlergiaInputValidator {

    /**
     * A caller may pass its own FormError so these checks run on it; otherwise a new one is built
     * from the input with Validator.of.
     */
    fun validate(
        input: AvaliacaoAlergiaInput,
        dataInicioAtendimento: LocalDate,
        dataNascimentoCidadao: LocalDate,
        validator: FormError<AvaliacaoAlergiaInput> = Validator.of(input)
    ): FormError<AvaliacaoAlergiaInput> {
        // Each check returns the FormError, so the calls chain, and dataInicio is checked twice,
        // once against each date bound.
        return validator
            .check(AvaliacaoAlergiaInput::categoriaSubstancia, Rules.required)
            .check(AvaliacaoAlergiaInput::substanciaId, Rules.required)

            // dataInício deve ser >= nascimento e <= atendimento
            .check(
                AvaliacaoAlergiaInput::dataInicio,
                PecRules.after(
                    dataNascimentoCidadao,
                    true,
                    "Deve ser posterior ou igual \u00e0 Data de nascimento do cidad\u00e3o."
                )
            )
            .check(
                AvaliacaoAlergiaInput::dataInicio,
                PecRules.before(
                    dataInicioAtendimento,
                    true,
                    "Deve ser anterior ou igual \u00e0 Data do atendimento."
                )
            )


            // observação livre
            .check(AvaliacaoAlergiaInput::observacao, Rules.maxLength(400))
    }
}
