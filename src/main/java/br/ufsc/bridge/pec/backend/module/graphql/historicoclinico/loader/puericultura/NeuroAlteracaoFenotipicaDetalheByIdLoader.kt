/*
 * Fetches the NeuroAlteracaoFenotipicaDetalhe records for a set of ids in one database query and
 * returns them keyed by id, as the execute method of the Loader interface.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura

import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.NeuroAlteracaoFenotipicaDetalhe
import br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica.q4.QNeuroAlteracaoFenotipicaDetalhe
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class NeuroAlteracaoFenotipicaDetalheByIdLoader(private val dao: DAO) :
    Loader<Long, NeuroAlteracaoFenotipicaDetalhe> {
    /**
     * Ids with no matching row are left out of the returned map, so callers must handle a missing
     * key.
     */
    override fun execute(keys: Set<Long>): Map<Long, NeuroAlteracaoFenotipicaDetalhe> {
        return dao.queryFactory()
            .selectFrom(QNeuroAlteracaoFenotipicaDetalhe.neuroAlteracaoFenotipicaDetalhe)
            .where(QNeuroAlteracaoFenotipicaDetalhe.neuroAlteracaoFenotipicaDetalhe.id.`in`(keys))
            .fetch()
            .associateBy(NeuroAlteracaoFenotipicaDetalhe::getId)
    }
}
