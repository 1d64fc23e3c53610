/*
 * Batch-resolves DimensaoViaAdministracao rows by id with one query per set of keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoViaAdministracao
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoViaAdministracao
import org.springframework.stereotype.Component

@Component
class DimensaoViaAdministracaoByIdLoader(private val dao: DAO) : Loader<Long, DimensaoViaAdministracao> {

    /**
     * The keys of the returned map come from the rows, not from the request. The map can be
     * smaller than keys, but never holds an id outside it, because the query filters by id IN
     * keys.
     */
    override fun execute(keys: Set<Long>): Map<Long, DimensaoViaAdministracao> =
        dao.queryFactory()
            .selectFrom(QDimensaoViaAdministracao.dimensaoViaAdministracao)
            .where(QDimensaoViaAdministracao.dimensaoViaAdministracao.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
