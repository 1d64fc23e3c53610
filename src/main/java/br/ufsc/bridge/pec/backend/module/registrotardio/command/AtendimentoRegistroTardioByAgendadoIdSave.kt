/*
 * Turns a booked appointment (Agendado) into a late-record attendance waiting to be attended. The
 * new Atendimento takes its record, place and start time from the appointment, and its
 * responsible, team and unit from the booked lotação. It is persisted before being returned.
 */
package br.ufsc.bridge.pec.backend.module.registrotardio.command

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.StatusAtendimento
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.Agendado
import java.time.Clock
import java.util.Date
import java.util.UUID
import org.springframework.stereotype.Repository

/**
 * A consultation booked outside the health unit is attended there, so its attendance waits on the unit's list as a
 * late record, at the booked time, in the booked place, for the booked professional.
 */
@Repository
class AtendimentoRegistroTardioByAgendadoIdSave(private val dao: DAO, private val clock: Clock) {

    fun execute(agendadoId: Long): Atendimento {
        val agendado = dao.find(Agendado::class.java, agendadoId)
        val atendimento = Atendimento().apply {
            uuid = UUID.randomUUID().toString()
            registroTardio = true
            this.agendado = agendado
            prontuario = agendado.prontuario
            responsavel = agendado.lotacaoAgendada
            equipe = agendado.lotacaoAgendada.equipe
            unidadeSaude = agendado.lotacaoAgendada.unidadeSaude
            localAtendimento = agendado.localAtendimento
            dataHorarioInicio = agendado.horarioInicial
            // The forwarding time is the booked start, not the current time, so the entry sits on
            // the list at the appointment's time.
            dataHorarioEncaminhamento = agendado.horarioInicial
            // The creation date and the status-change instant both come from the injected Clock,
            // so a fixed Clock gives fixed values.
            dataCriacaoRegistro = Date(clock.millis())
            // getReference points at the waiting status by its id without loading the status row.
            statusAtendimento = dao.getReference(StatusAtendimento::class.java, StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO.id)
            ultimaAlteracaoStatusEm = clock.instant()
        }
        dao.persist(atendimento)
        return atendimento
    }
}
