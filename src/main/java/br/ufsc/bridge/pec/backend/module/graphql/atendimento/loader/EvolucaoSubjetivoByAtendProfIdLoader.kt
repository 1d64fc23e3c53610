/*
 * Batch-loads the subjective evolution rows whose professional attendance id is among the keys, in
 * one query, and returns them keyed by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.EvolucaoSubjetivo
import br.gov.bradebex.esus.model.res.q4.QEvolucaoSubjetivo
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class EvolucaoSubjetivoByAtendProfIdLoader(private val dao: DAO): Loader<Long, EvolucaoSubjetivo> {

    override fun execute(keys: Set<Long>): Map<Long, EvolucaoSubjetivo?> {
        val result = dao.queryFactory().selectFrom(QEvolucaoSubjetivo.evolucaoSubjetivo)
            .where(QEvolucaoSubjetivo.evolucaoSubjetivo.atendimentoProfissional().id.`in`(keys))
            .fetch()
        // Keys without a row are absent from the map, and if two rows share an id the later one
        // wins.
        return result.associateBy { it.atendimentoProfissional.id }
    }

}
