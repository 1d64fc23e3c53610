/*
 * Validates a new internship (estágio) input against a locality and returns the Validator that
 * collects its errors. First come field rules: both validity dates and the profile ids are
 * required, the institution name has a length limit, the end date must fall after both the start
 * date and today, and the start date is checked against today. Only when these field rules pass
 * does it query the profiles for the given locality.
 */
package br.ufsc.bridge.pec.backend.module.estagio.validator

import br.ufsc.bridge.pec.backend.module.estagio.model.EstagioInput
import br.ufsc.bridge.pec.backend.module.estagio.model.EstagioUpdateInput
import br.ufsc.bridge.pec.backend.module.perfil.command.PerfisNotExistsInLocalidadeQuery
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.LocalDate
import org.springframework.stereotype.Component

@Component
class EstagioInputValidator(
    private val perfisNotExistsInLocalidadeQuery: PerfisNotExistsInLocalidadeQuery
) {

    fun validate(input: EstagioInput, localidadeId: Long) : Validator<EstagioInput> {
        val errors = Validator.of(input)
        errors
            .check(EstagioInput::dataFimVigencia, Rules.required)
            .check(EstagioInput::dataInicioVigencia, Rules.required)
            .check(EstagioInput::perfisId, Rules.required)
            .check(EstagioInput::instituicaoEnsino, Rules.maxLength(255))
            .check(EstagioInput::dataInicioVigencia, PecRules.before(LocalDate.now(), true))
            .check(EstagioInput::dataFimVigencia, PecRules.after(input.dataInicioVigencia))
            .check(EstagioInput::dataFimVigencia, PecRules.after(LocalDate.now()))
        // The profile query runs only after the field rules pass, so it never gets a missing
        // perfisId. Its result decides whether a field error is added on perfisId.
        if (errors.isValid()) {
            isTrue(perfisNotExistsInLocalidadeQuery.execute(input.perfisId, localidadeId)) {
                errors.fieldError(EstagioUpdateInput::perfisId,
                    "Somente perfis ativos no município do profissional logado são válidos.")
            }
        }
        return errors
    }
}
