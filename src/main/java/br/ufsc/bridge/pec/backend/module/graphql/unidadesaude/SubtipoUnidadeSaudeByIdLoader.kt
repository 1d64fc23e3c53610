/*
 * Batch-loads health-unit subtypes by id in one IN query and keys each by id. Ids with no row get
 * no entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.SubtipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QSubtipoUnidadeSaude.subtipoUnidadeSaude
import org.springframework.stereotype.Component

@Component
class SubtipoUnidadeSaudeByIdLoader(private val dao: DAO) : Loader<Long, SubtipoUnidadeSaude> {

    override fun execute(keys: Set<Long>): Map<Long, SubtipoUnidadeSaude> =
        dao.queryFactory().selectFrom(subtipoUnidadeSaude).where(subtipoUnidadeSaude.id.`in`(keys)).fetch().associateBy { it.id }
}
