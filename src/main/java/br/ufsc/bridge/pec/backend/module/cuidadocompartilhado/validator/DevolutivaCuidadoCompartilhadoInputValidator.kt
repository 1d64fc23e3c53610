/*
 * Checks the input for a devolutiva in cuidado compartilhado and returns the Validator holding the
 * errors it found, rather than throwing. Field rules on conduta and resposta run first. Two
 * explicit conduta checks then add field errors to the same Validator, so the caller sees all
 * problems from one call.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum.PARECER_TECNICO_CONCLUSIVO
import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum.PEDIDO_ESCLARECIMENTO
import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum.RECONDUCAO_CUIDADO
import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum.TELECONSULTORIA
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.DevolutivaCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * Condutas a devolutiva may carry; any conduta outside this set gets the "Conduta inválida" error
 * below.
 */
private val CONDUTAS_DEVOLUTIVA_CUIDADO_COMPARTILHADO_SET: Set<CondutaCuidadoCompartilhadoDbEnum> = setOf(
    PEDIDO_ESCLARECIMENTO,
    TELECONSULTORIA,
    PARECER_TECNICO_CONCLUSIVO,
    RECONDUCAO_CUIDADO
)

@Component
class DevolutivaCuidadoCompartilhadoInputValidator {
    fun validate(input: DevolutivaCuidadoCompartilhadoInput): Validator<DevolutivaCuidadoCompartilhadoInput> {
        val errors = Validator.of(input)
        // resposta must be present, stay within 1000 characters under the rich-text length rule,
        // and pass the HTML rich-text rule.
        errors
            .check(DevolutivaCuidadoCompartilhadoInput::conduta, Rules.required)
            .check(DevolutivaCuidadoCompartilhadoInput::resposta, Rules.required)
            .check(DevolutivaCuidadoCompartilhadoInput::resposta, Rules.richTextMaxLength(1_000))
            .check(DevolutivaCuidadoCompartilhadoInput::resposta, PecRules.htmlRichText)

        // todo - Como devemos validar as condutas específicas?
        if (!CONDUTAS_DEVOLUTIVA_CUIDADO_COMPARTILHADO_SET.contains(input.conduta)){
            errors.fieldError(DevolutivaCuidadoCompartilhadoInput::conduta, "Conduta inválida")
        }

        // PARECER_TECNICO_CONCLUSIVO passes the set check above yet still gets an error here, so a
        // devolutiva with this conduta never validates.
        if (input.conduta == PARECER_TECNICO_CONCLUSIVO){
            errors.fieldError(DevolutivaCuidadoCompartilhadoInput::conduta,
                "Não é possível cadastrar a conduta de Parecer técnico conclusivo")
        }

        return errors
    }
}
