/*
 * Produces non-blocking warnings for a regulation filter by resolving its period through
 * resolvePeriodo and comparing each supplied bound with the resolved one. When a bound was
 * adjusted, a field message is added explaining that results were limited, and the Validator is
 * returned without rejecting the request.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.validator

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.IntegracaoRegulacaoRequestFilterDto
import br.ufsc.bridge.pec.backend.module.integracao.common.util.IntegracaoRegulacaoWebRequestUtils
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

@Component
class IntegracaoRegulacaoFilterWarningValidator(private val utils: IntegracaoRegulacaoWebRequestUtils) {

    /**
     * A bound left null produces no message, even though resolvePeriodo still fills it in.
     */
    fun validate(input: IntegracaoRegulacaoRequestFilterDto): Validator<IntegracaoRegulacaoRequestFilterDto> {
        val periodo = utils.resolvePeriodo(input.inicioPeriodoEm, input.fimPeriodoEm)
        val errors = Validator.of(input)

        if (input.inicioPeriodoEm != null) {
            // Inequality means the start was moved, e.g. a requested 08:00 against a 10:00
            // activation resolves to 10:00, so this warning is recorded.
            if (input.inicioPeriodoEm != periodo.inicioPeriodoEm) {
                errors.fieldError(
                    input::inicioPeriodoEm,
                    "Horário inicial deve ser posterior à data-hora de ativação do serviço de integração:" +
                            " A data inicial informada [${input.inicioPeriodoEm}] é anterior à ativação da" +
                            " integração [${periodo.inicioPeriodoEm}]. Foram retornados somente os" +
                            " registros criados após a ativação."
                )
            }
        }

        if (input.fimPeriodoEm != null) {
            // Here the end differs only if it lies past the clock's current instant and was cut
            // back to now.
            if (input.fimPeriodoEm != periodo.fimPeriodoEm) {
                errors.fieldError(
                    input::fimPeriodoEm,
                    "Horário final deve ser anterior à data-hora atual: A data final informada" +
                            " [${input.fimPeriodoEm}] é posterior à data atual [${periodo.fimPeriodoEm}]." +
                            " Foram retornados somente os registros criados até a data atual."
                )
            }
        }

        return errors
    }
}
