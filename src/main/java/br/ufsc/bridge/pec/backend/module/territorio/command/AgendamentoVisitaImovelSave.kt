/*
 * Creates and persists an appointment that marks a property for a visit today by the logged-in
 * user's professional. The date comes from the injected clock.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.AgendamentoVisitaImovel
import br.ufsc.bridge.pec.model.profissional.Profissional
import br.ufsc.bridge.pec.model.territorio.CdsDomicilio
import org.springframework.stereotype.Repository
import java.time.Clock
import java.time.LocalDate

@Repository
class AgendamentoVisitaImovelSave(private val dao: DAO, private val clock: Clock) {

    fun execute(imovelId: Long, userPrincipal: UserPrincipal) {
        val dataAtual = LocalDate.now(clock)
        // Taken from the principal, not from a parameter, so the appointment always belongs to the
        // caller.
        val profissionalId = userPrincipal.usuario.profissionalId

        val agendamento = AgendamentoVisitaImovel().apply {
            dataVisitaMarcada = dataAtual
            // The !! throws NullPointerException when the user has no linked professional, before
            // anything is persisted.
            profissional = dao.getReference<Profissional>(profissionalId!!)
            domicilio = dao.getReference<CdsDomicilio>(imovelId)
        }

        dao.persist(agendamento)
    }
}
