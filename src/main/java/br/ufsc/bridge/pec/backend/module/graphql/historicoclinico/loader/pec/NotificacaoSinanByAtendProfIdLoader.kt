/*
 * Batch loader that fetches the SINAN notifications for a set of professional-attendance ids in
 * one service call and indexes them by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanAtendimentoDto
import br.ufsc.bridge.pec.backend.module.sinan.service.NotificacaoSinanService
import org.springframework.stereotype.Component

@Component
class NotificacaoSinanByAtendProfIdLoader(
    private val notificacaoSinanService: NotificacaoSinanService
) : Loader<Long, NotificacaoSinanAtendimentoDto> {

    /**
     * Ids with no notification are left out of the map, and if two notifications share an id,
     * associateBy keeps the last one.
     */
    override fun execute(keys: Set<Long>): Map<Long, NotificacaoSinanAtendimentoDto> =
        notificacaoSinanService.getNotificacoesSinanAtendimentoByAtendimentoProfissionalIds(keys)
            .associateBy { it.atendimentoProfissionalId }
}
