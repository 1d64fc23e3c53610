/*
 * Validates a request to send a cuidado compartilhado to garantia de acesso and returns a
 * Validator with the collected errors. It checks the motivo text and rejects the case where the
 * caller is the executante from an estabelecimento especializado. It also limits tipoAgendamento
 * to three scheduling condutas. Only when all of that leaves the Validator valid does it pass the
 * same Validator to the shared garantia de acesso validator for the citizen check.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum
import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum.AGENDADO_CONSULTA_CIDADAO_PRESENCIAL
import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum.AGENDADO_INTERCONSULTA_COM_CIDADAO
import br.gov.bradebex.esus.enums.CondutaCuidadoCompartilhadoDbEnum.AGENDADO_TELEINTERCONSULTA_COM_CIDADAO
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.EnviarGarantiaAcessoCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.module.listaespera.validator.GarantiaAcessoCommonValidator
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * These are the only tipoAgendamento values accepted; any other value of the same enum gets a
 * field error.
 */
private val CONDUTAS_VALIDAS_GA: Set<CondutaCuidadoCompartilhadoDbEnum> =
    setOf(AGENDADO_TELEINTERCONSULTA_COM_CIDADAO, AGENDADO_INTERCONSULTA_COM_CIDADAO,
        AGENDADO_CONSULTA_CIDADAO_PRESENCIAL)

@Component
class EnviarGarantiaAcessoCuidadoCompartilhadoInputValidator(
    private val garantiaAcessoCommonValidator: GarantiaAcessoCommonValidator
) {

    fun validate(
        input: EnviarGarantiaAcessoCuidadoCompartilhadoInput,
        isExecutante: Boolean,
        isFromEstabelecimentoEspecializado: Boolean,
        cidadaoId: Long
    ): Validator<EnviarGarantiaAcessoCuidadoCompartilhadoInput> {
        val errors = Validator.of(input)
        errors.check(EnviarGarantiaAcessoCuidadoCompartilhadoInput::motivo, Rules.required)
            .check(EnviarGarantiaAcessoCuidadoCompartilhadoInput::motivo, Rules.richTextMaxLength(200))
            .check(EnviarGarantiaAcessoCuidadoCompartilhadoInput::motivo, PecRules.htmlRichText)

        // This is recorded as a general error, not tied to any field of the input.
        isTrue(isExecutante && isFromEstabelecimentoEspecializado) {
            errors.error("Conduta inválida para cuidados compartilhados com a atenção especializada.")
        }

        isFalse(CONDUTAS_VALIDAS_GA.contains(input.tipoAgendamento)){
            errors.fieldError(EnviarGarantiaAcessoCuidadoCompartilhadoInput::tipoAgendamento,
                "Existem campos preenchidos de forma incorreta.")
        }

        // Gates the citizen check on all earlier checks. For example, an executante from an
        // estabelecimento especializado already has an error at this point, so validateCidadao is
        // not called for cidadaoId.
        isTrue(errors.isValid){
            garantiaAcessoCommonValidator.validateCidadao(cidadaoId, errors)
        }

        return errors
    }

}
