/*
 * Persists the reason a booking was cancelled and returns the new record's id.
 */
package br.ufsc.bridge.pec.backend.module.justificativa.command

import br.gov.bradebex.esus.model.res.JustificativaAgenda
import br.ufsc.bridge.pec.backend.integration.model.JustificativaAgendaDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.papel.AtorPapel
import java.time.Clock
import java.time.Instant
import org.springframework.stereotype.Repository

@Repository
class JustificativaAgendaSave(private val dao: DAO, private val clock: Clock) {

    /**
     * Stores the cancellation's reason of the booking; the text is the free one when given, else the option's own.
     */
    fun execute(dto: JustificativaAgendaDto): Long {
        val justificativa = JustificativaAgenda().apply {
            agendamento = dao.getReference(Agendado::class.java, dto.agendadoId)
            // Without a lotacaoId the record has no responsible.
            responsavel = dto.lotacaoId?.let { dao.getReference(AtorPapel::class.java, it) }
            // The option is stored by its enum name, and its descricao stands in as the text when
            // outraJustificativa is null.
            justificativaCancelamentoOption = dto.justificativaCancelamentoOption.name
            justificativa = dto.outraJustificativa ?: dto.justificativaCancelamentoOption.descricao
            // Without a date in the DTO, the current time from the injected clock is used, which
            // lets tests fix it.
            dataJustificativa = dto.dataJustificativa ?: Instant.now(clock)
        }
        dao.persist(justificativa)
        return justificativa.id
    }
}
