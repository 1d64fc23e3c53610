/*
 * Validates a pregnancy follow-up filter input and collects errors in a Validator instead of
 * throwing. Gestational age bounds are compared only when both are present. Each of the two date
 * periods goes through its own nested Validator, and its result is passed to formError under that
 * period's field. The periodoDpp period may reach into the future, while periodoDum may not.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.validator

import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeGestacaoInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import java.time.LocalDate
import org.springframework.stereotype.Component

@Component
class AcompanhamentoCondicaoSaudeGestacaoInputValidator {
    fun validate(input: AcompanhamentoCondicaoSaudeGestacaoInput): Validator<AcompanhamentoCondicaoSaudeGestacaoInput> =
        Validator
            .of(input)
            .apply {
                // This check is skipped when either bound is null. Equal bounds pass: min 20 with
                // max 20 is valid, but min 30 with max 20 reports an error on the min field.
                notNull(input.idadeGestacionalMinEmSemanas) { min ->
                    notNull(input.idadeGestacionalMaxEmSemanas) { max ->
                        if (min > max) {
                            fieldError(
                                AcompanhamentoCondicaoSaudeGestacaoInput::idadeGestacionalMinEmSemanas,
                                "Idade gestacional mínima deve ser menor ou igual à idade gestacional máxima."
                            )
                        }
                    }
                }

                // Passing true lets this period extend past today.
                notNull(input.periodoDpp) { periodo ->
                    formError(AcompanhamentoCondicaoSaudeGestacaoInput::periodoDpp, validatePeriodo(periodo, true))
                }

                // Passing false makes validatePeriodo check both dates against today.
                notNull(input.periodoDum) { periodo ->
                    formError(AcompanhamentoCondicaoSaudeGestacaoInput::periodoDum, validatePeriodo(periodo, false))
                }
            }

    private fun validatePeriodo(input: Period, permiteDataFutura: Boolean): Validator<Period> =
        Validator
            .of(input)
            .apply {
                // Both dates are checked against the current date at call time, so an input that
                // fails today can pass on a later day.
                if (!permiteDataFutura) {
                    check(Period::startDate, PecRules.before(LocalDate.now(), true))
                    check(Period::endDate, PecRules.before(LocalDate.now(), true))
                }

                // Only a start strictly after the end is reported, on the start field; a start
                // equal to the end passes.
                notNull(input.startDate) { startDate ->
                    notNull(input.endDate) { endDate ->
                        if (startDate.isAfter(endDate)) {
                            fieldError(
                                Period::startDate,
                                "Data inicial deve ser menor ou igual à data final."
                            )
                        }
                    }
                }
            }
}
