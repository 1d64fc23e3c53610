/*
 * Validates an indigenous-territory address input against the database and a set of field rules,
 * collecting every failure on one Validator. Each referenced Dsei, PoloBase, Aldeia and UF is
 * first looked up through the DAO, and a field error is added when none is found. Chained required
 * and format rules then add their errors to the same object, which is returned for the caller to
 * inspect.
 */
package br.ufsc.bridge.pec.backend.module.territorio.validator

import br.ufsc.bridge.pec.backend.module.territorio.model.EnderecoIndigenaTerritorioInput
import br.ufsc.bridge.pec.backend.module.territorio.model.EnderecoTerritorioInput
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class EnderecoIndigenaTerritorioInputValidator(
        private val dao: DAO
) {
    /**
     * Each call runs four DAO lookups, one per existence check, before any rule is applied.
     */
    fun validate(input: EnderecoIndigenaTerritorioInput): Validator<EnderecoIndigenaTerritorioInput> {

        val errors = Validator.of(input)

        // isFalse runs the block only when the lookup reports that no entity exists for the id.
        dseiExists(input.dseiId).isFalse {
            errors.fieldError(EnderecoIndigenaTerritorioInput::dseiId, "Dsei inexistente.")
        }

        poloBaseExists(input.poloBaseId).isFalse {
            errors.fieldError(EnderecoIndigenaTerritorioInput::poloBaseId, "Polo base inexistente.")
        }

        aldeiaExists(input.aldeiaId).isFalse {
            errors.fieldError(EnderecoIndigenaTerritorioInput::aldeiaId, "Aldeia inexistente.")
        }

        ufExists(input.ufId).isFalse {
            errors.fieldError(EnderecoTerritorioInput::ufId, "Unidade Federativa inexistente.")
        }

        // municipioId is only checked as required; unlike the other ids, it gets no existence
        // lookup here.
        errors
                .check(EnderecoIndigenaTerritorioInput::ufId, Rules.required)
                .check(EnderecoIndigenaTerritorioInput::municipioId, Rules.required)
                .check(EnderecoIndigenaTerritorioInput::dseiId, Rules.required)
                .check(EnderecoIndigenaTerritorioInput::poloBaseId, Rules.required)
                .check(EnderecoIndigenaTerritorioInput::aldeiaId, Rules.required)
                .check(EnderecoIndigenaTerritorioInput::numero, Rules.required)
                .check(EnderecoIndigenaTerritorioInput::numero, Rules.maxLength(10))
                .check(EnderecoIndigenaTerritorioInput::numero, Rules.alfaNumerico)

        return errors
    }

    /**
     * An id counts as existing when find returns a non-null entity of the given class for it.
     */
    internal fun dseiExists(dseiId: Long): Boolean = this.dao.find(br.ufsc.bridge.pec.model.saudeindigena.Dsei::class.java, dseiId) != null

    internal fun poloBaseExists(poloId: Long): Boolean = this.dao.find(br.ufsc.bridge.pec.model.saudeindigena.PoloBase::class.java, poloId) != null

    internal fun aldeiaExists(aldeiaId: Long): Boolean = this.dao.find(br.ufsc.bridge.pec.model.saudeindigena.Aldeia::class.java, aldeiaId) != null

    internal fun ufExists(ufId: Long): Boolean = this.dao.find(br.ufsc.bridge.pec.model.endereco.UF::class.java, ufId) != null
}
