/*
 * Collects the ids of every lotacao that has at least one active online-agenda configuration
 * detail row.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QConfiguracaoAgendaOnlineDetalhe
import org.springframework.stereotype.Repository

/**
 * Retorna os ids de lotacoes que possuem configuracoes ativas
 */
@Repository
class LotacoesIdsComConfiguracaoAgendaOnlineAtivaQuery(
    private val dao: DAO
) {
    /**
     * Returns a set, so a lotacao with several active detail rows appears once. If no row is
     * active, the set is empty.
     */
    fun execute(): Set<Long> {
        return dao.queryFactory()
            .select(QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe.lotacao().id)
            .from(QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe)
            .where(QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe.registroAtivo.isTrue)
            .distinct()
            .fetch()
            .toSet()
    }
}
