/*
 * Finds the ids of videochamadas that are past their validity and were never used. A videochamada
 * is expired when the agendado that is the principal of its agendamento compartilhado is dated
 * more than six days before today. It counts as unused when its dataInicio is still null. Today
 * comes from the injected Clock, so a test can fix the date. The result is a Set<Long>, the same
 * shape VideochamadasDelete.execute takes.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendamentoCompartilhado
import br.ufsc.bridge.pec.model.videochamada.q4.QVideochamada
import org.springframework.stereotype.Repository
import java.time.Clock
import java.time.LocalDate

/**
 * Number of days after the agendado date before an unused videochamada expires.
 */
private const val DIAS_VALIDADE_VIDEOCHAMADA = 6L

@Repository
class VideochamadasExpiradasIdsQuery(private val dao: DAO, private val clock: Clock) {
    /**
     * Inner joins mean that a videochamada with no agendamento compartilhado, or no principal
     * agendado, is never returned. The before check is strict. If today is day 10, the cutoff is
     * day 4, so an agendado on day 3 qualifies and one on day 4 does not. Converting to a Set
     * removes duplicate ids when a videochamada joins several agendamentos.
     */
    fun execute(): Set<Long> {
        return dao
            .queryFactory()
            .select(QVideochamada.videochamada.id)
            .from(QVideochamada.videochamada)
            .join(QAgendamentoCompartilhado.agendamentoCompartilhado)
            .on(
                QVideochamada.videochamada.id.eq(
                    QAgendamentoCompartilhado.agendamentoCompartilhado.videochamada().id
                )
            )
            .join(QAgendado.agendado)
            .on(
                QAgendado.agendado.id.eq(
                    QAgendamentoCompartilhado.agendamentoCompartilhado.agendamentoPrincipal().id
                )
            )
            // Obtém as videochamadas que expiraram
            .where(
                QAgendado.agendado.data.before(
                    DateUtils.asDate(LocalDate.now(clock).minusDays(DIAS_VALIDADE_VIDEOCHAMADA))
                )
            )
            // Verifica se a videochamada não foi utilizada
            .where(QVideochamada.videochamada.dataInicio.isNull())
            .fetch()
            .toSet()
    }
}
