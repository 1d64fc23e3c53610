/*
 * Deletes answer-option link rows by their own ids in a single statement and returns the number of
 * rows that statement removed.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.marcadoresconsumoalimentar.command

import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRlRespostaMcaOpcaoMca.rlRespostaMcaOpcaoMca
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class RlRespostaMcaOpcaoMcaByIdsDeleteQuery(private val dao: DAO) {
    fun execute(ids: List<Long>): Long =
        dao.queryFactory().delete(rlRespostaMcaOpcaoMca)
            .where(rlRespostaMcaOpcaoMca.id.`in`(ids))
            .execute()
}
