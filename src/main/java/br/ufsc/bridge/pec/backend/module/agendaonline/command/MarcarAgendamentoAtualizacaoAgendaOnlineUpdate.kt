/*
 * Marks scheduled appointments for online-agenda synchronization, one appointment at a time, and
 * returns how many rows were updated. For each id it reads the target states, updates the
 * appointment row and then publishes an update event built from the stored row, so the event
 * reflects the new values.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.Expressions
import org.springframework.context.ApplicationEventPublisher
import org.springframework.stereotype.Repository
import java.time.Clock
import java.util.Date
import java.util.UUID

/**
 * Marca os agendamentos parar atualizacao do agenda online
 */
@Repository
class MarcarAgendamentoAtualizacaoAgendaOnlineUpdate(
    private val situacaoAgendaOnlineByAgendadoIdQuery: SituacaoAgendaOnlineByAgendadoIdQuery,
    private val agendamentoUpdateEventByAgendadoIdQuery: AgendamentoUpdateEventByAgendadoIdQuery,
    private val eventPublisher: ApplicationEventPublisher,
    private val clock: Clock,
    private val dao: DAO
) {
    /**
     * Adds up the update counts for the ids. For example, three ids updating 1, 0 and 1 rows
     * return 2, and an empty set returns 0.
     */
    fun execute(agendadosIds: Set<Long>): Long {
        return agendadosIds.fold(0L) { acc, agendadoId ->
            acc + execute(agendadoId)
        }
    }

    private fun execute(agendadoId: Long): Long {
        // Both target states come from the query for this appointment. The citizen-side state is
        // written in every case.
        val (situacaoSincronizacaoAgendaOnline, situacaoCidadaoAgendamentoOnline) = situacaoAgendaOnlineByAgendadoIdQuery
                .execute(agendadoId)

        val update = dao
                .queryFactory()
                .update(QAgendado.agendado)
                .where(QAgendado.agendado.id.eq(agendadoId))
                .set(QAgendado.agendado.situacaoCidadaoAgendamentoOnline, situacaoCidadaoAgendamentoOnline)

        // Only a plain first-sync request is changed here. An appointment that already has a uuid
        // becomes an update sync, and one without a uuid gets a new uuid.
        if (SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO == situacaoSincronizacaoAgendaOnline) {
            // Keeps an existing uuid. The random fallback is created once per call in Kotlin and
            // is used only when the column is null.
            val uuidUpdateValue = CaseBuilder()
                    .`when`(QAgendado.agendado.uuidAgendamento.isNotNull)
                    .then(QAgendado.agendado.uuidAgendamento)
                    .otherwise(UUID.randomUUID().toString())

            // In standard SQL both CASE expressions read the row's uuid from before this update,
            // so the state and the uuid stay consistent.
            update
                    .set(QAgendado.agendado.dataUltimaTentativaEnvio, Date(clock.millis()))
                    .set(QAgendado.agendado.situacaoSincronizacao, situacaoSincronizacaoUpdateValue)
                    .set(QAgendado.agendado.uuidAgendamento, uuidUpdateValue)
        } else {
            update.set(QAgendado.agendado.situacaoSincronizacao, situacaoSincronizacaoAgendaOnline)
        }

        // The event below is published even when no row matched the id and the count is 0.
        val updatesCount = update.execute()

        val agendamentoHandlerForm = agendamentoUpdateEventByAgendadoIdQuery
                .execute(agendadoId)
        eventPublisher.publishEvent(agendamentoHandlerForm)

        return updatesCount
    }

    companion object {
        /**
         * Shared CASE expression for the sync state: AGUARDANDO_SINCRONIZACAO_ATUALIZACAO when the
         * uuid is set, otherwise AGUARDANDO_SINCRONIZACAO. The enum names are embedded as SQL
         * string literals.
         */
        private val situacaoSincronizacaoUpdateValue =
                CaseBuilder()
                        .`when`(QAgendado.agendado.uuidAgendamento.isNotNull)
                        .then(
                                Expressions.enumTemplate(
                                        SituacaoSincronizacaoAgendaOnlinePec::class.java,
                                        "'${SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO}'"
                                )
                        )
                        .otherwise(
                                Expressions.enumTemplate(
                                        SituacaoSincronizacaoAgendaOnlinePec::class.java,
                                        "'${SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO}'"
                                )
                        )
    }
}
