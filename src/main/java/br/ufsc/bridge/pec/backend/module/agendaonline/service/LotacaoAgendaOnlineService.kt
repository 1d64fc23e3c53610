/*
 * Pushes lotações to the online-scheduling server and withdraws inactive ones. Sending reads the
 * lotações awaiting synchronisation through LotacaoOnlineFormQuery and sends each through the
 * proxy. The CNES follow-up hands inactive lotações to ConfiguracaoAgendaOnlineService.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.service

import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoAgendaOnlineService
import br.ufsc.bridge.pec.backend.module.agendaonline.command.LotacaoOnlineFormQuery
import br.ufsc.bridge.pec.backend.module.agendaonline.facade.AgendaOnlineProxy
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import java.util.SortedSet
import org.springframework.stereotype.Service

/**
 * The online-scheduling state of the lotações.
 */
@Service
class LotacaoAgendaOnlineService(
    private val dao: DAO,
    private val configuracaoAgendaOnlineService: ConfiguracaoAgendaOnlineService,
    private val lotacaoOnlineFormQuery: LotacaoOnlineFormQuery,
    private val conexaoAgendaOnlineService: ConexaoAgendaOnlineService,
    private val agendaOnlineProxy: AgendaOnlineProxy,
) {

    /**
     * Sends the lotações (all, or those of [lotacoesIds]) waiting to be (re)synchronised, each with its slots and
     * closures waiting the same; the server's answer comes back through AgendaOnlineListener.handleLotacaoReply.
     */
    fun prepareAndSendLotacoes(lotacoesIds: SortedSet<Long>? = null) {
        // Both a first sync and a sync after an update count as waiting; lotações in any other
        // state are not sent.
        val aguardando = setOf(
            SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO,
            SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO,
        )
        // The query yields a list of lists, flattened here so that each lotação is sent on its
        // own, with each send wrapped in ensureConnected.
        lotacaoOnlineFormQuery.execute(lotacoesIds, aguardando, 100).flatten().forEach {
            conexaoAgendaOnlineService.ensureConnected { agendaOnlineProxy.sendLotacao(it) }
        }
    }

    /**
     * After a CNES import: the lotações that it left inactive leave online scheduling, with their configurations.
     */
    fun updateSituacaoLotacaoAposCnes() {
        // Selects inactive lotações still flagged as active on the online agenda; active ones and
        // those already off it are left alone.
        val inativas = dao.queryFactory().select(lotacao.id).from(lotacao)
            .where(lotacao.ativo.isFalse, lotacao.registroAtivoAgendaOnline.isTrue)
            .fetch()
        // No call is made when there is nothing to deactivate.
        if (inativas.isNotEmpty()) {
            configuracaoAgendaOnlineService.deactivateLotacaoAndCfgByLotacaoIdList(inativas)
        }
    }
}
