/*
 * Pushes appointment records (agendamentos) to the online agenda through AgendaOnlineProxy. Single
 * records are sent after a local transaction commits, and pending records are sent in batches
 * during sync passes. startSyncAgendaOnline runs one pass at once, then installs a cron timer that
 * repeats it. destroySchedulers cancels that timer. Records are picked by sync state:
 * AGUARDANDO_SINCRONIZACAO is sent as new and AGUARDANDO_SINCRONIZACAO_ATUALIZACAO as an update.
 * Every send goes through ConexaoAgendaOnlineService.ensureConnected, so while disconnected
 * nothing is sent and a reconnection is scheduled instead.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.service

import br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineForm
import br.ufsc.bridge.agendamento.api.envio.model.agendamento.AgendaOnlineFormList
import br.ufsc.bridge.agendamento.api.envio.model.common.ReplyForm
import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption
import br.ufsc.bridge.agendamento.api.envio.model.enums.SituacaoAgendamentoOnline
import br.ufsc.bridge.agendamento.api.envio.model.enums.TipoRegistroOnline
import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.module.agenda.AgendamentoFormKey
import br.ufsc.bridge.pec.backend.module.agendaonline.command.AgendaOnlineFormQuery
import br.ufsc.bridge.pec.backend.module.agendaonline.command.IsAgendaOnlineHabilitadaQuery
import br.ufsc.bridge.pec.backend.module.agendaonline.facade.AgendaOnlineProxy
import br.ufsc.bridge.pec.backend.module.agendaonline.model.AgendamentoUpdateEvent
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec

import java.time.Clock
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.ScheduledFuture

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.scheduling.TaskScheduler
import org.springframework.scheduling.support.CronTrigger
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Propagation
import org.springframework.transaction.annotation.Transactional
import org.springframework.transaction.event.TransactionPhase
import org.springframework.transaction.event.TransactionalEventListener

@Component
class AgendamentoAgendaOnlineService(
    private val agendaOnlineFormQuery: AgendaOnlineFormQuery,
    private val conexaoAgendaOnlineService: ConexaoAgendaOnlineService,
    private val lotacaoAgendaOnlineService: LotacaoAgendaOnlineService,
    private val agendaOnlineProxy: AgendaOnlineProxy,
    private val isAgendaOnlineHabilitadaQuery: IsAgendaOnlineHabilitadaQuery,
    private val clock: Clock,
    @Qualifier("taskScheduler") private val scheduler: TaskScheduler,
    private val instrumentationService: InstrumentationService,
) {

    private val logger: Logger = LoggerFactory.getLogger(AgendamentoAgendaOnlineService::class.java)

    /**
     * Handle of the cron task. It stays null until createSynchronizeTimer runs, and it is replaced
     * on each call.
     */
    private var synchronizeScheduled: ScheduledFuture<*>? = null

    /**
     * The first pass runs synchronously in the caller's thread before the timer exists. After
     * that, passes only happen at the cron times.
     */
    fun startSyncAgendaOnline() {
        synchronizeAgendaOnline()
        createSynchronizeTimer()
    }

    /**
     * Skips the whole pass when the proxy is disconnected, and unlike ensureConnected it schedules
     * no reconnection. New records go first, then updates, then lotações. Each batch method asks
     * executeBatch for 50 records, so anything beyond that waits for a later pass or an event. The
     * logged elapsed time is in milliseconds.
     */
    fun synchronizeAgendaOnline() {
        if (agendaOnlineProxy.isConnected()) {
            val time = System.currentTimeMillis()
            instrumentationService.executeMeasuring("AgendamentoAgendaOnlineService::Sincronização") {
                prepareAndSendBatchAgendamentosNaoSincronizados()
                prepareAndSendBatchUpdateAgendamentosNaoSincronizados()
                lotacaoAgendaOnlineService.prepareAndSendLotacoes()
            }
            logger.info("Terminando sincronização de agendamentos em: " + (System.currentTimeMillis() - time))
        }
    }

    /**
     * When disconnected, this call does not send the reply; it only schedules a reconnection.
     */
    fun sendAgendamentoUpdateReply(replyForm: ReplyForm?) =
        conexaoAgendaOnlineService.ensureConnected { agendaOnlineProxy.sendAgendamentoUpdateReply(replyForm) }

    fun sendAgendamentoUpdate(agendamento: AgendaOnlineForm) =
        conexaoAgendaOnlineService.ensureConnected { agendaOnlineProxy.sendAgendamentoUpdate(agendamento) }

    /**
     * Mutates the caller's form in place, turning it into a cancellation with an
     * automatic-validation justification. The cancellation time comes from the injected clock and
     * the zone is the JVM default. The form is then sent as an update.
     */
    fun sendErrorReply(agendaOnlineForm: AgendaOnlineForm) {
        with(agendaOnlineForm) {
            timeZone = TimeZone.getDefault().id
            tipoRegistroOnline = TipoRegistroOnline.AGENDAMENTO
            isErrorReply = true
            dataCancelamento = Date(clock.millis())
            outraJustificativaCancelamento =
                "Não foi possível confirmar o agendamento da consulta realizado através do Meu SUS Digital"
            justificativaCancelamentoOption = JustificativaCancelamentoOption.JUSTIFICATIVA_AUTOMATICA_VALIDACAO
            situacaoAgendamento = SituacaoAgendamentoOnline.CANCELADO
        }

        sendAgendamentoUpdate(agendaOnlineForm)
    }

    /**
     * Returns true whenever the feature is enabled and the query returned records. The isNotEmpty
     * block yields true, and ?: gives false otherwise. It is still true when ensureConnected
     * skipped the send or filterCharLimit trimmed the batch.
     */
    fun prepareAndSendBatchAgendamentosNaoSincronizados(): Boolean {
        return if (isAgendaOnlineHabilitadaQuery.execute()) {
            val batch = instrumentationService.executeMeasuring(
                "AgendamentoAgendaOnlineService::Busca dos agendamentos novos que não foram sincronizados"
            ) {
                agendaOnlineFormQuery.executeBatch(SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO, 50)
            }
            batch.isNotEmpty {
                instrumentationService.executeMeasuring(
                    "AgendamentoAgendaOnlineService::Envio do batch de agendamentos novos que não foram sincronizados"
                ) {
                    sendBatchAgendamento(filterCharLimit(batch))
                }
                true
            } ?: false
        } else {
            false
        }
    }

    /**
     * Mirrors prepareAndSendBatchAgendamentosNaoSincronizados, but for the update state and the
     * update endpoint.
     */
    fun prepareAndSendBatchUpdateAgendamentosNaoSincronizados(): Boolean {
        return if (isAgendaOnlineHabilitadaQuery.execute()) {
            val batch = instrumentationService.executeMeasuring(
                "AgendamentoAgendaOnlineService::Busca dos agendamentos atualizados que não foram sincronizados"
            ) {
                agendaOnlineFormQuery.executeBatch(SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO, 50)
            }
            batch.isNotEmpty {
                instrumentationService.executeMeasuring(
                    "AgendamentoAgendaOnlineService::Envio do batch de agendamentos atualizados que não foram sincronizados"
                ) {
                    sendBatchAgendamentoUpdate(filterCharLimit(batch))
                }
                true
            } ?: false
        } else {
            false
        }
    }

    fun destroySchedulers() {
        destroySynchronizeTimer()
    }

    /**
     * Runs only after the publishing transaction commits, so the query sees the committed row.
     * REQUIRES_NEW gives it a fresh transaction, because the committed one can no longer be used.
     * A null key is ignored.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMMIT)
    fun onAgendamentoSaved(agendamentoFormKey: AgendamentoFormKey?) = sendAgendamento(agendamentoFormKey)

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @TransactionalEventListener(phase = TransactionPhase.AFTER_COMMIT)
    fun onAgendamentoUpdated(event: AgendamentoUpdateEvent) {
        // Events in any other sync state are ignored.
        if (SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO == event.situacaoSincronizacao) {
            sendAgendamento(AgendamentoFormKey(event.agendadoId))
        } else if (SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO == event.situacaoSincronizacao) {
            sendAgendamentoUpdate(event.agendadoId)
        }
    }

    private fun sendAgendamento(agendamento: AgendaOnlineForm) =
        conexaoAgendaOnlineService.ensureConnected { agendaOnlineProxy.sendAgendamento(agendamento) }

    private fun sendBatchAgendamento(agendamentosWrapper: AgendaOnlineFormList) =
        conexaoAgendaOnlineService.ensureConnected { agendaOnlineProxy.sendBatchAgendamento(agendamentosWrapper) }

    private fun sendBatchAgendamentoUpdate(agendamentosWrapper: AgendaOnlineFormList) =
        conexaoAgendaOnlineService.ensureConnected { agendaOnlineProxy.sendBatchAgendamentoUpdate(agendamentosWrapper) }

    // Runs every day at 13:00 and 20:00
    private fun createSynchronizeTimer() {
        logger.info("Creating online synchronization timer.")
        // Cancels any earlier timer first, so a repeated startSyncAgendaOnline does not leave two
        // cron tasks firing.
        destroySynchronizeTimer()
        // Spring six-field cron (second minute hour day month weekday). With no zone given,
        // CronTrigger uses the JVM default time zone.
        synchronizeScheduled = scheduler.schedule({ synchronizeAgendaOnline() }, CronTrigger("0 0 13,20 * * ?"))
    }

    private fun destroySynchronizeTimer() {
        // cancel(true) may interrupt a pass that is running at that moment. The field is not reset
        // to null.
        synchronizeScheduled?.cancel(true)
    }

    // Takes forms while the cancellation justification text accumulated so far is at most 4096 characters
    private fun filterCharLimit(batch: List<AgendaOnlineForm>) : List<AgendaOnlineForm> {
        var counter = 0;
        return batch.takeWhile {
            // The check uses the total before the current form is added, so the form that crosses
            // 4096 is still kept. Example: lengths 4000, 200, 10. Checks at 0 and 4000 keep the
            // first two, the counter reaches 4200, and the third and everything after it are
            // dropped. Null text counts as 0.
            val dentroLimite = counter <= 4096;
            counter += (it.outraJustificativaCancelamento?.length ?: 0)
            dentroLimite
        }
    }

    /**
     * Wraps the list. Kotlin picks the AgendaOnlineFormList overload for the wrapper, so this does
     * not recurse.
     */
    private fun sendBatchAgendamento(agendamentos: List<AgendaOnlineForm>) {
        val agendamentosWrapper = AgendaOnlineFormList()
        agendamentosWrapper.addAll(agendamentos)
        sendBatchAgendamento(agendamentosWrapper)
    }

    private fun sendBatchAgendamentoUpdate(agendamentos: List<AgendaOnlineForm>) {
        val agendamentosWrapper = AgendaOnlineFormList()
        agendamentosWrapper.addAll(agendamentos)
        sendBatchAgendamentoUpdate(agendamentosWrapper)
    }

    /**
     * Does nothing for a null key or a disabled feature. If no form is found in
     * AGUARDANDO_SINCRONIZACAO for the public key, notNull skips the send.
     */
    private fun sendAgendamento(key: AgendamentoFormKey?) {
        if (key != null && isAgendaOnlineHabilitadaQuery.execute()) {
            val agendaOnlineForm = agendaOnlineFormQuery
                .execute(SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO, key.publicKey)
            agendaOnlineForm.notNull { sendAgendamento(it) }
        }
    }

    /**
     * Same flow as the key-based sendAgendamento, but it looks up by numeric id in the update
     * state.
     */
    private fun sendAgendamentoUpdate(idAgendamento: Long) {
        if (isAgendaOnlineHabilitadaQuery.execute()) {
            val agendaOnlineForm = agendaOnlineFormQuery
                .execute(SituacaoSincronizacaoAgendaOnlinePec.AGUARDANDO_SINCRONIZACAO_ATUALIZACAO, idAgendamento)
            agendaOnlineForm.notNull { sendAgendamentoUpdate(it) }
        }
    }
}
