/*
 * Deletes all link rows belonging to the given answer ids, splitting the ids with chunkedForDbIn
 * and issuing one delete per chunk. The fold starts at 0 and adds each statement's count, so the
 * result is the total number of rows removed.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.marcadoresconsumoalimentar.command

import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRlRespostaMcaOpcaoMca.rlRespostaMcaOpcaoMca
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.extensions.chunkedForDbIn
import org.springframework.stereotype.Repository

@Repository
class RlRespostaMcaOpcaoMcaByRespostaMarcadorConsumoAlimentarIdDelete(private val dao: DAO) {
    fun execute(respostasMcaIds: Set<Long>): Long = respostasMcaIds.chunkedForDbIn()
        .fold(0L) { acc, chunk ->
            acc + dao.queryFactory()
                .delete(rlRespostaMcaOpcaoMca)
                .where(rlRespostaMcaOpcaoMca.respostaMarcadorConsumoAlimentar().id.`in`(chunk))
                .execute()
        }
}
