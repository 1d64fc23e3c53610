/*
 * Batch-loads health units by id in one IN query and keys each by id. Ids with no row get no
 * entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import org.springframework.stereotype.Component

@Component
class UnidadeSaudeByIdLoader(private val dao: DAO) : Loader<Long, UnidadeSaude> {

    override fun execute(keys: Set<Long>): Map<Long, UnidadeSaude> =
        dao.queryFactory()
            .selectFrom(QUnidadeSaude.unidadeSaude)
            .where(QUnidadeSaude.unidadeSaude.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
