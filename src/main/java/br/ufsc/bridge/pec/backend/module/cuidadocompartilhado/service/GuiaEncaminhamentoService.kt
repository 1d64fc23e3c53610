/*
 * A thin service that passes referral-guide reads to two queries: a paged, filtered search and a
 * lookup by professional attendance ids.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento
import br.ufsc.bridge.pec.backend.module.atendimento.guiaencaminhamento.command.GuiaEncaminhamentoFetchByFilterQuery
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.GuiasEncaminhamentoByAtendProfIdsQuery
import br.ufsc.bridge.pec.backend.module.atendimento.guiaencaminhamento.model.GuiaEncaminhamentoQueryFilter
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

/**
 * The referral guides (guias de encaminhamento) that attendances write.
 */
@Service
class GuiaEncaminhamentoService(
    private val guiaEncaminhamentoFetchByFilterQuery: GuiaEncaminhamentoFetchByFilterQuery,
    private val guiasEncaminhamentoByAtendProfIdsQuery: GuiasEncaminhamentoByAtendProfIdsQuery,
) {

    /**
     * Returns a Spring Data Page, so paging and the total come from the filter query.
     */
    fun getEncaminhamentos(filter: GuiaEncaminhamentoQueryFilter): Page<GuiaEncaminhamento> =
        guiaEncaminhamentoFetchByFilterQuery.execute(filter)

    /**
     * Passes the ids unchanged to GuiasEncaminhamentoByAtendProfIdsQuery.
     */
    fun getByAtendProfId(atendimentoProfissionalIds: Set<Long>): List<GuiaEncaminhamento> =
        guiasEncaminhamentoByAtendProfIdsQuery.execute(atendimentoProfissionalIds)
}
