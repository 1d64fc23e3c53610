/*
 * Hands the citizen ids to CondicoesSaudeAutorreferidasService and returns its list unchanged,
 * with no query, filtering or mapping of its own.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.module.cidadao.service.CondicoesSaudeAutorreferidasService
import br.ufsc.bridge.pec.model.cidadao.CondicoesSaudeAutorreferidas
import org.springframework.stereotype.Repository

/** The self-reported health conditions of the citizens (their last individual registration). */
@Repository
class CondicoesSaudeAutorreferidasByCidadaoIdsQuery(private val service: CondicoesSaudeAutorreferidasService) {
    fun execute(cidadaoIds: Set<Long>): List<CondicoesSaudeAutorreferidas> = service.loadByCidadaoIds(cidadaoIds)
}
