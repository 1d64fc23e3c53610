/*
 * Loads the answer-option link rows of the answers that belong to any of the given marker ids.
 * Answers whose question is in the simple-choice delete list held by
 * RespostaMCAPerguntaSimplesEscolhaDeleteQuery are skipped. The query starts from the answer so
 * that both the marker filter and the question filter apply to it.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.marcadoresconsumoalimentar.command

import br.gov.bradebex.esus.model.res.consumoAlimentar.RlRespostaMcaOpcaoMca
import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRespostaMarcadorConsumoAlimentar.respostaMarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRlRespostaMcaOpcaoMca.rlRespostaMcaOpcaoMca
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class RlRespostaMcaOpcaoMcaByMcaIdQuery(private val dao: DAO) {
    fun execute(ids: Set<Long>): Map<Long, RlRespostaMcaOpcaoMca> = dao.queryFactory()
        .select(rlRespostaMcaOpcaoMca)
        .from(respostaMarcadorConsumoAlimentar)
        .join(rlRespostaMcaOpcaoMca)
        .on(rlRespostaMcaOpcaoMca.respostaMarcadorConsumoAlimentar().id.eq(respostaMarcadorConsumoAlimentar.id))
        .where(respostaMarcadorConsumoAlimentar.marcadorConsumoAlimentar().id.`in`(ids))
        .where(respostaMarcadorConsumoAlimentar.pergunta().id.notIn(RespostaMCAPerguntaSimplesEscolhaDeleteQuery.perguntasDeSimplesEscolhaParaDeletar))
        .fetch()
        .associateBy {
            // Keyed by link id, so an answer with several links appears once for each link.
            it.id
        }
}
