/*
 * Builds a fresh Validator for the filter and adds an error for each rule that fails, without
 * returning early, so one call can report several field errors.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.validator

import br.ufsc.bridge.pec.backend.integration.model.NivelProducaoRelatorioEnum
import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * A production report's period (both ends, in order), and a team for the production of one's team.
 */
@Component
class RelatorioProducaoFiltroValidator {

    fun validate(input: RelatorioProducaoFiltro, equipeIne: String?): Validator<RelatorioProducaoFiltro> {
        val errors = Validator.of(input)
        errors.check(RelatorioProducaoFiltro::inicio, Rules.required)
            .check(RelatorioProducaoFiltro::fim, Rules.required)
        val (inicio, fim) = input.inicio to input.fim
        // Equal dates pass because isAfter is false for the same day, so a one-day period is
        // valid; the check is skipped while either end is missing, which the required rules
        // already flag.
        if (inicio != null && fim != null && inicio.isAfter(fim)) {
            errors.fieldError(RelatorioProducaoFiltro::fim, "A data final deve ser igual ou posterior à data inicial.")
        }
        // equipeIne is passed in by the caller, not read from the filter.
        if (input.producaoUsuario == NivelProducaoRelatorioEnum.MINHA_EQUIPE && equipeIne == null) {
            errors.fieldError(RelatorioProducaoFiltro::producaoUsuario, "A lotação não possui equipe.")
        }
        return errors
    }
}
