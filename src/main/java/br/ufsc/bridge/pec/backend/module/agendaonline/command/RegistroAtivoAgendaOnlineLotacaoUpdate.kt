/*
 * Copies the active flag of each lotacao's matching ator papel into the lotacao's online-agenda
 * active flag and flags the lotacao for re-sync, working on batches of ids.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.backend.module.agendaonline.util.getSituacaoMarcarParaAtualizacaoAgendaOnline
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import org.springframework.stereotype.Repository

@Repository
class RegistroAtivoAgendaOnlineLotacaoUpdate(
        private val dao: DAO
) {
    /**
     * @return quantidade atualizada
     */
    fun execute(lotacoesIds: Set<Long>): Long {
        // Ids are sent in groups of 1000 per IN clause. For example, 2500 ids run three updates of
        // 1000, 1000 and 500 ids, and an empty set runs none and returns 0.
        return lotacoesIds
                .chunked(1000)
                .fold(0L) { acc, chunkedIds ->
                    val isLotacaoAtiva = dao
                            .queryFactory()
                            .select(QAtorPapel.atorPapel.ativo)
                            .from(QAtorPapel.atorPapel)
                            .where(QAtorPapel.atorPapel.id.eq(QLotacao.lotacao.id))

                    // A lotacao is updated only when both flags are non-null and differ, so rows
                    // already in agreement keep their sync state. The new flag comes from a
                    // correlated subquery on the ator papel with the same id.
                    acc + dao
                            .queryFactory()
                            .update(QLotacao.lotacao)
                            .set(QLotacao.lotacao.registroAtivoAgendaOnline, isLotacaoAtiva)
                            .set(
                                    QLotacao.lotacao.situacaoSincronizacao,
                                    getSituacaoMarcarParaAtualizacaoAgendaOnline(QLotacao.lotacao.situacaoSincronizacao)
                            )
                            .where(QLotacao.lotacao.ativo.ne(QLotacao.lotacao.registroAtivoAgendaOnline))
                            .where(QLotacao.lotacao.id.`in`(chunkedIds))
                            .where(QLotacao.lotacao.ativo.isNotNull.and(QLotacao.lotacao.registroAtivoAgendaOnline.isNotNull))
                            .execute()
                }
    }
}
