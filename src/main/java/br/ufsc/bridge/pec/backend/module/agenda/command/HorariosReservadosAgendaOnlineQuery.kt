/*
 * Reads a lotação's online-agenda reservations, from active detail rows only. One method counts
 * the rows per weekday after mapping each weekday id through DiaSemanaEnum.getById, and weekdays
 * without rows are absent from that map. The other method returns the reserved times of one
 * weekday as a set of strings, which HorariosAgendaQuery compares with each slot formatted as
 * "HH:mm". Duplicate rows collapse into one entry in the set, but each one adds to the count.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe as qDetalhe
import br.ufsc.bridge.pec.model.enums.DiaSemanaEnum

import org.springframework.stereotype.Repository

@Repository
class HorariosReservadosAgendaOnlineQuery(private val dao: DAO) {

    /**
     * How many slots of each weekday the lotação keeps for online booking.
     */
    fun executeCountByDiaSemana(lotacaoId: Long): Map<DiaSemanaEnum, Int> =
        dao.queryFactory().select(qDetalhe.diaSemana().id)
            .from(qDetalhe)
            .where(qDetalhe.lotacao().id.eq(lotacaoId))
            .where(qDetalhe.registroAtivo.isTrue)
            .fetch()
            .groupingBy { DiaSemanaEnum.getById(it) }
            .eachCount()

    /**
     * The times ("HH:mm") that the lotação keeps for online booking on the weekday.
     */
    fun execute(lotacaoId: Long, diaSemana: DiaSemanaEnum): Set<String> =
        dao.queryFactory().select(qDetalhe.horario)
            .from(qDetalhe)
            .where(qDetalhe.lotacao().id.eq(lotacaoId))
            .where(qDetalhe.diaSemana().id.eq(diaSemana.id))
            .where(qDetalhe.registroAtivo.isTrue)
            .fetch()
            .toSet()
}
