package br.ufsc.bridge.pec.backend.module.agendaonline.service

import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoAgendaOnlineService
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import org.springframework.stereotype.Service

/**
 * The online-scheduling state of the lotações.
 */
@Service
class LotacaoAgendaOnlineService(
    private val dao: DAO,
    private val configuracaoAgendaOnlineService: ConfiguracaoAgendaOnlineService,
) {

    /**
     * After a CNES import: the lotações that it left inactive leave online scheduling, with their configurations.
     */
    fun updateSituacaoLotacaoAposCnes() {
        val inativas = dao.queryFactory().select(lotacao.id).from(lotacao)
            .where(lotacao.ativo.isFalse, lotacao.registroAtivoAgendaOnline.isTrue)
            .fetch()
        if (inativas.isNotEmpty()) {
            configuracaoAgendaOnlineService.deactivateLotacaoAndCfgByLotacaoIdList(inativas)
        }
    }
}
