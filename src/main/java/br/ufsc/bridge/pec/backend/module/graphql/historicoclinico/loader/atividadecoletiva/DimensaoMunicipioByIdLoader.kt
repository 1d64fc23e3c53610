/*
 * Resolves a batch of ids to DimensaoMunicipio rows with one select whose IN clause covers all the
 * keys, then indexes the fetched list by each row's id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atividadecoletiva

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoMunicipio
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoMunicipio.dimensaoMunicipio
import org.springframework.stereotype.Component

@Component
class DimensaoMunicipioByIdLoader(private val dao: DAO) : Loader<Long, DimensaoMunicipio> {

    override fun execute(keys: Set<Long>): Map<Long, DimensaoMunicipio> {
        val final =
            dao
                .queryFactory()
                .selectFrom(dimensaoMunicipio)
                .where(dimensaoMunicipio.id.`in`(keys))
                .fetch()
        // Keys with no row are left out of the map rather than mapped to null.
        return final.associateBy { it.id }
    }
}
