/*
 * Loads AtendimentoProfissionalOdonto rows for a set of ids with one IN query and returns them
 * keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class AtendimentoProfissionalOdontoByIdLoader(val dao: DAO) : Loader<Long, AtendimentoProfissionalOdonto> {
    /**
     * Ids with no matching row are absent from the map; for example, keys {3, 5} with only row 3
     * stored give {3 → row}.
     */
    override fun execute(keys: Set<Long>): Map<Long, AtendimentoProfissionalOdonto> =
        dao.queryFactory()
            .selectFrom(atendimentoProfissionalOdonto)
            .where(atendimentoProfissionalOdonto.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
