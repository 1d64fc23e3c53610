/*
 * Loads UnidadeMedida entities for a set of names already in filter form. It matches them against
 * the stored nomeFiltro column and keys the results by nome passed through toFilter.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.gov.bradebex.esus.model.res.receita.UnidadeMedida
import br.gov.bradebex.esus.model.res.receita.q4.QUnidadeMedida.unidadeMedida
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.util.toFilter
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class UnidadeMedidaByNomeLoader(
    private val dao: DAO
) : Loader<String, UnidadeMedida> {

    override fun execute(keys: Set<String>): Map<String, UnidadeMedida> {
        val list = dao.queryFactory()
            .selectFrom(unidadeMedida)
            .where(unidadeMedida.nomeFiltro.`in`(keys))
            .fetch()

        // Results are keyed by nome.toFilter() and not by nomeFiltro, so a caller finds an entry
        // only when that conversion equals its key. If two rows share a filtered name, associateBy
        // keeps the later one.
        return list.associateBy { it.nome.toFilter() }
    }

}
