/*
 * Records whether the citizen was emailed about a booking by running
 * AgendamentoEnviouEmailCidadaoUpdate inside a transaction, and returns the Long that its execute
 * call yields.
 */
package br.ufsc.bridge.pec.backend.module.agenda.service

import br.ufsc.bridge.pec.backend.module.agenda.command.AgendamentoEnviouEmailCidadaoUpdate
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
class AgendaEmailEnviadoService (
    private val agendamentoEnviouEmailCidadaoUpdate: AgendamentoEnviouEmailCidadaoUpdate
) {
    @Transactional
    fun update(agendadoId: Long, enviouEmailCidadao: Boolean) : Long {
        return agendamentoEnviouEmailCidadaoUpdate.execute(agendadoId, enviouEmailCidadao)
    }
}
