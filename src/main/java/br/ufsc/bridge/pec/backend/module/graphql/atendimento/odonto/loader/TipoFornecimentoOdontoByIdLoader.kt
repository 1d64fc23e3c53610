/*
 * Fetches TipoFornecimentoOdonto rows for a whole set of ids in one query and returns them keyed
 * by id, as a Spring-managed Loader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.TipoFornecimentoOdonto
import br.gov.bradebex.esus.model.res.odonto.q4.QTipoFornecimentoOdonto
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class TipoFornecimentoOdontoByIdLoader(
    val dao: DAO,
) : Loader<Long, TipoFornecimentoOdonto> {

    override fun execute(keys: Set<Long>): Map<Long, TipoFornecimentoOdonto> {
        // Ids with no matching row are left out of the returned map rather than mapped to null.
        return dao.queryFactory()
            .selectFrom(QTipoFornecimentoOdonto.tipoFornecimentoOdonto)
            .where(QTipoFornecimentoOdonto.tipoFornecimentoOdonto.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }

}
