/*
 * Batch-loads development milestone age bands with one query per set of requested ids.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.puericultura

import br.gov.bradebex.esus.model.res.neuro.marco.NeuroFaixaEtaria
import br.gov.bradebex.esus.model.res.neuro.marco.q4.QNeuroFaixaEtaria.neuroFaixaEtaria
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * The age bands of the development milestones by id; ids not found get no entry.
 */
@Component
class NeuroMarcoFaixaEtariaByIdLoader(private val dao: DAO) : Loader<Long, NeuroFaixaEtaria> {

    /**
     * associateBy keys the map on the loaded entity's id. The result's keys are therefore always a
     * subset of the requested ones.
     */
    override fun execute(keys: Set<Long>): Map<Long, NeuroFaixaEtaria> =
        dao.queryFactory()
            .selectFrom(neuroFaixaEtaria)
            .where(neuroFaixaEtaria.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
