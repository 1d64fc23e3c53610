/*
 * Tells whether a given lotacao has any online-agenda configuration detail still waiting to be
 * synchronized, either for the first time or as an update, using a single existence query over
 * those detail rows.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QConfiguracaoAgendaOnlineDetalhe
import br.ufsc.bridge.pec.model.querydsl.fetchExists
import org.springframework.stereotype.Repository

/**
 * Verifica se possui horário para essa lotacao para sincronizar
 */
@Repository
class LotacaoPossuiHorariosAguardandoSincronizacaoAgendaOnlineQuery(
    private val dao: DAO
) {
    /**
     * Returns true if at least one detail row of this lotacao is in either waiting state. Rows in
     * any other state, or no rows at all, give false, and no rows are loaded.
     */
    fun execute(lotacaoId: Long): Boolean {
        // Both where clauses are joined with AND, so a row counts only if it belongs to the
        // lotacao and is also in one of the two waiting states.
        return dao.queryFactory()
            .from(QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe)
            .where(QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe.lotacao().id.eq(lotacaoId))
            .where(
                QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe.situacaoSincronizacao.`in`(
                    *arrayOf(
                        SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO, SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO
                    )
                )
            )
            .fetchExists()
    }
}
