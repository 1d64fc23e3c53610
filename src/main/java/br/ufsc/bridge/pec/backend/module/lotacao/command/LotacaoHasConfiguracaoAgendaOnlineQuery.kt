/*
 * Answers whether a lotação has active online-booking slots, either at all or within a time span
 * on one weekday.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe as qDetalhe
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum

import java.time.Instant
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import org.springframework.stereotype.Repository

@Repository
class LotacaoHasConfiguracaoAgendaOnlineQuery(private val dao: DAO) {

    /**
     * True when the lotação keeps any slot of its agenda for online booking.
     */
    fun execute(lotacaoId: Long): Boolean =
        dao.queryFactory().selectOne()
            .from(qDetalhe)
            .where(qDetalhe.lotacao().id.eq(lotacaoId))
            .where(qDetalhe.registroAtivo.isTrue)
            .fetchFirst() != null

    /**
     * True when a slot that the lotação keeps for online booking, on the weekday of horarioInicial, starts within
     * the span from horarioInicial (included) to horarioFinal (excluded; only horarioInicial without one).
     */
    fun execute(lotacaoId: Long, horarioInicial: Instant, horarioFinal: Instant?): Boolean {
        // DateUtils turns the instant into a local date-time; its weekday picks which slots to
        // consider, and its time is the start of the span.
        val inicio = DateUtils.asLocalDateTime(horarioInicial)
        val diaSemana = DiaSemanaEnum.getEnumByDayOfWeek(inicio.dayOfWeek)
        val horaInicial = inicio.toLocalTime()
        // An end on a different day from the start widens the span to the end of the start day,
        // LocalTime.MAX.
        val horaFinal = horarioFinal?.let { DateUtils.asLocalDateTime(it) }
            ?.let { if (it.toLocalDate() == inicio.toLocalDate()) it.toLocalTime() else LocalTime.MAX }
        return dao.queryFactory().select(qDetalhe.horario)
            .from(qDetalhe)
            .where(qDetalhe.lotacao().id.eq(lotacaoId))
            .where(qDetalhe.diaSemana().id.eq(diaSemana.id))
            .where(qDetalhe.registroAtivo.isTrue)
            .fetch()
            .map { LocalTime.parse(it, FORMATO_HORA) }
            .any { if (horaFinal == null) it == horaInicial else !it.isBefore(horaInicial) && it.isBefore(horaFinal) }
    }

    companion object {
        private val FORMATO_HORA = DateTimeFormatter.ofPattern("HH:mm")
    }
}
