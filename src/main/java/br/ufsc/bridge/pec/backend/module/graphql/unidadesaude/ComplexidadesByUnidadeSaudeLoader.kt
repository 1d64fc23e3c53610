/*
 * Batch-loads the complexities of several health units through their link table in one query and
 * groups the rows into one list per unit.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.Complexidade
import br.ufsc.bridge.pec.model.unidadesaude.q4.QRlUnidadeSaudeComplexidade.rlUnidadeSaudeComplexidade
import java.util.function.Supplier
import org.springframework.stereotype.Component

/** The complexities (CNES levels of care) of each unit. */
@Component
class ComplexidadesByUnidadeSaudeLoader(private val dao: DAO) : Loader<Long, List<Complexidade>> {

    /**
     * Each row is a tuple of unit id and complexity, and groupBy keeps fetch order within each
     * list. For example, rows (1,A), (1,B), (2,A) give 1 mapped to [A,B] and 2 mapped to [A].
     */
    override fun execute(keys: Set<Long>): Map<Long, List<Complexidade>> =
        dao.queryFactory()
            .select(rlUnidadeSaudeComplexidade.unidadeSaude().id, rlUnidadeSaudeComplexidade.complexidade())
            .from(rlUnidadeSaudeComplexidade)
            .where(rlUnidadeSaudeComplexidade.unidadeSaude().id.`in`(keys))
            .fetch()
            .groupBy({ it.get(0, Long::class.java)!! }, { it.get(1, Complexidade::class.java)!! })

    /**
     * Units with no link rows are absent from the map, and their empty value is an empty list.
     */
    override fun getEmptyValue(): Supplier<List<Complexidade>> = Supplier { emptyList() }
}
