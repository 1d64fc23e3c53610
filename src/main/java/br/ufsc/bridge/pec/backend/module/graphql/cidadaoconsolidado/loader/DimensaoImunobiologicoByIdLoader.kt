/*
 * Batch-loads immunobiological dimension rows by id with one query. These feed the applied-vaccine
 * resolver, which asks for each vaccine's dimension. Ids without a row get no entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoImunobiologico.dimensaoImunobiologico
import org.springframework.stereotype.Component

@Component
class DimensaoImunobiologicoByIdLoader(private val dao: DAO) : Loader<Long, DimensaoImunobiologico> {

    override fun execute(keys: Set<Long>): Map<Long, DimensaoImunobiologico> =
        dao.queryFactory().selectFrom(dimensaoImunobiologico).where(dimensaoImunobiologico.id.`in`(keys)).fetch().associateBy { it.id }
}
