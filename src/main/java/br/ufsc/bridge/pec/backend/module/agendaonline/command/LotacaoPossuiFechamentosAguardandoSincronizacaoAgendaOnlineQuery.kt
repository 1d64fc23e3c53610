/*
 * Tells whether a lotação still has fechamentos de agenda waiting to be synchronized with agenda
 * online, either for the first time or as an update.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.agenda.q4.QFechamentoAgenda
import br.ufsc.bridge.pec.model.querydsl.fetchExists

import org.springframework.stereotype.Repository

@Repository
class LotacaoPossuiFechamentosAguardandoSincronizacaoAgendaOnlineQuery(private val dao: DAO) {
    /**
     * The two where calls combine with AND, so the result is true if at least one fechamento of
     * this lotação is in either waiting state, and false otherwise.
     */
    fun execute(lotacaoId: Long): Boolean =
        dao
            .queryFactory()
            .from(QFechamentoAgenda.fechamentoAgenda)
            .where(QFechamentoAgenda.fechamentoAgenda.lotacao().id.eq(lotacaoId))
            .where(
                QFechamentoAgenda.fechamentoAgenda.situacaoSincronizacao.`in`(
                    SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO,
                    SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO,
                )
            )
            .fetchExists()
}
