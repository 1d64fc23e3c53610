/*
 * Loads the eligibility type description for each id and wraps it in a one-element list. This
 * gives it the same List<String> shape as the ineligible conclusion loader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.elegibilidade

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTipoElegibilidade.dimensaoTipoElegibilidade

import org.springframework.stereotype.Component

/**
 * The conclusion of an eligible assessment: the description of its eligibility type, as a one-line
 * list. Ids without a description are left out.
 */
@Component
class DescricaoDimensaoTipoElegibilidadeByIdLoader(private val dao: DAO) : Loader<Long, List<String>> {

    /**
     * The IN filter on id and the isNotNull condition on descricao are what make both !! calls
     * hold. For example, id 5 with description D becomes 5 to [D].
     */
    override fun execute(keys: Set<Long>): Map<Long, List<String>> =
        dao.queryFactory()
            .select(dimensaoTipoElegibilidade.id, dimensaoTipoElegibilidade.descricao)
            .from(dimensaoTipoElegibilidade)
            .where(dimensaoTipoElegibilidade.id.`in`(keys), dimensaoTipoElegibilidade.descricao.isNotNull)
            .fetch()
            .associate { it.get(dimensaoTipoElegibilidade.id)!! to listOf(it.get(dimensaoTipoElegibilidade.descricao)!!) }
}
