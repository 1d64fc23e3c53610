/*
 * Batch-loads health-unit types by id in one IN query and keys each by id. Ids with no row get no
 * entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.TipoUnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QTipoUnidadeSaude.tipoUnidadeSaude
import org.springframework.stereotype.Component

@Component
class TipoUnidadeSaudeByIdLoader(private val dao: DAO) : Loader<Long, TipoUnidadeSaude> {

    override fun execute(keys: Set<Long>): Map<Long, TipoUnidadeSaude> =
        dao.queryFactory().selectFrom(tipoUnidadeSaude).where(tipoUnidadeSaude.id.`in`(keys)).fetch().associateBy { it.id }
}
