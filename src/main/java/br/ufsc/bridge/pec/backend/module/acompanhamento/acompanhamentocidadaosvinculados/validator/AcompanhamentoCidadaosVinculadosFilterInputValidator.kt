/*
 * Validates the filter input for the linked-citizens follow-up. When the
 * BOAS_PRATICAS_ACOMP_PESSOAS flag is on, each of the three good-practice period fields that is
 * present is checked by its own nested validator. Those nested errors are attached under the
 * matching field of the outer validator. The outer validator is returned for the caller to read or
 * raise.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.validator

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.AcompanhamentoCidadaosVinculadosFilterInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados.model.AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

@Component
class AcompanhamentoCidadaosVinculadosFilterInputValidator(
    private val flags: Flags,
) {
    /**
     * Always returns a validator built from the input. If the flag is off, no rule is run, so the
     * result carries no errors.
     */
    fun validate(input: AcompanhamentoCidadaosVinculadosFilterInput): Validator<AcompanhamentoCidadaosVinculadosFilterInput> {
        val errors = Validator.of(input)

        // The period fields are only checked while this flag is enabled. With the flag off, even
        // an out-of-range quantidade is let through.
        if (flags.isEnabled(FlagPath.BOAS_PRATICAS_ACOMP_PESSOAS)) {
            // A null period is skipped rather than reported. A present one is validated on its
            // own, and its validator is stored as a form error keyed by this property.
            notNull(input.periodoSemAtualizacaoCadastroIndividual) { periodo ->
                errors.formError(
                    AcompanhamentoCidadaosVinculadosFilterInput::periodoSemAtualizacaoCadastroIndividual,
                    validatePeriodoBoasPraticas(periodo),
                )
            }

            notNull(input.periodoSemAtualizacaoCadastroDomiciliar) { periodo ->
                errors.formError(
                    AcompanhamentoCidadaosVinculadosFilterInput::periodoSemAtualizacaoCadastroDomiciliar,
                    validatePeriodoBoasPraticas(periodo),
                )
            }

            notNull(input.periodoMenosDoisAcompanhamentos) { periodo ->
                errors.formError(
                    AcompanhamentoCidadaosVinculadosFilterInput::periodoMenosDoisAcompanhamentos,
                    validatePeriodoBoasPraticas(periodo),
                )
            }
        }

        return errors
    }

    private fun validatePeriodoBoasPraticas(
        periodo: AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput,
    ): Validator<AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput> {
        val errors = Validator.of(periodo)

        // Only quantidade is checked, against Rules.range with bounds 1 and 99. No other property
        // of the period input is validated here.
        errors.check(AcompanhamentoCidadaosVinculadosPeriodoBoasPraticasInput::quantidade, Rules.range(1, 99))

        return errors
    }
}
