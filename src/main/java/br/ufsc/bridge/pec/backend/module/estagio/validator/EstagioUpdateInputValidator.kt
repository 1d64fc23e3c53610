/*
 * Validates an update to an existing internship by first checking that the id is present and names
 * a stored Estagio. It then finds that internship's municipality and passes the input and that
 * municipality to EstagioInputValidator. The returned Validator holds the errors from both steps.
 */
package br.ufsc.bridge.pec.backend.module.estagio.validator

import br.ufsc.bridge.pec.backend.module.estagio.command.MunicipioIdByEstagioIdQuery
import br.ufsc.bridge.pec.backend.module.estagio.model.EstagioUpdateInput
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.Estagio
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class EstagioUpdateInputValidator(
    private val dao: DAO,
    private val municipioIdByEstagioIdQuery: MunicipioIdByEstagioIdQuery,
    private val estagioInputValidator: EstagioInputValidator
)
{
    @Suppress("UNCHECKED_CAST")
    fun validate(input: EstagioUpdateInput) : Validator<EstagioUpdateInput> {
        val errors = Validator.of(input)
        errors.check(EstagioUpdateInput::id, Rules.required)
        val estagio = dao.find(Estagio::class.java, input.id)
        isNull(estagio) { errors.fieldError(EstagioUpdateInput::id, "Estágio inexistente para o ID informado.") }
        // Returning early here means the municipality query below never runs for a missing or
        // unknown id.
        if (!errors.isValid()) {
            return errors
        }
        // The non-null assertion throws if the query returns null, even though the Estagio was
        // found.
        val localidadeId = municipioIdByEstagioIdQuery.execute(input.id)!!
        // The unchecked cast returns the same Validator that was built for this input, typed as an
        // update.
        return estagioInputValidator.validate(input, localidadeId) as Validator<EstagioUpdateInput>
    }
}
