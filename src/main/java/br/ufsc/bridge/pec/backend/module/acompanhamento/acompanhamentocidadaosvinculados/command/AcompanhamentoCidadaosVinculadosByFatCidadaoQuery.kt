/*
 * Maps each requested citizen fact id to the citizen id it shares with the linked-citizens view,
 * using one joined query built from the injected DAO.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.projection.safe
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QOdsCidadaosVinculados
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec

import org.springframework.stereotype.Repository

@Repository
class AcompanhamentoCidadaosVinculadosByFatCidadaoQuery(
    private val dao: DAO
) {

    fun execute(coFatCidadaoIds: Collection<Long>): Map<Long, Long> {
        // Returning early for an empty collection avoids running a query with an empty IN list.
        if (coFatCidadaoIds.isEmpty()) {
            return emptyMap()
        }
        val factory = dao.queryFactory()
        // The inner join leaves out fact ids with no matching linked-citizen row, so they are
        // absent from the map; if one fact id matches several rows, associate keeps the last pair
        // fetched for it.
        return factory.select(QFatoCidadaoPec.fatoCidadaoPec.id, QOdsCidadaosVinculados.odsCidadaosVinculados.cidadaoId)
            .from(QFatoCidadaoPec.fatoCidadaoPec)
            .join(QOdsCidadaosVinculados.odsCidadaosVinculados)
            .on(QOdsCidadaosVinculados.odsCidadaosVinculados.cidadaoId.eq(QFatoCidadaoPec.fatoCidadaoPec.cidadaoId))
            .where(QFatoCidadaoPec.fatoCidadaoPec.id.`in`(coFatCidadaoIds))
            .fetch()
            .associate { it.safe[QFatoCidadaoPec.fatoCidadaoPec.id] to it.safe[QOdsCidadaosVinculados.odsCidadaosVinculados.cidadaoId] }
    }

}
