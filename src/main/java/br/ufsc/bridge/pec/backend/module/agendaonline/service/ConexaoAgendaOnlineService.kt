/*
 * Manages the connection to the online agenda through AgendaOnlineProxy and retries it on a
 * one-shot timer. connect reads the stored credential and connects. On forbidden or connection
 * errors it schedules another attempt five minutes later. On an authentication failure it clears
 * the stored credentials and records the deactivation. ensureConnected guards the sending
 * service's calls: it runs a call only while connected, and it schedules a reconnection when
 * disconnected or when the call throws AgendaOnlineConnectionException. Each new retry cancels the
 * pending one first.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.service

import br.ufsc.bridge.agendamento.api.envio.AgendaOnlineAuthenticationException
import br.ufsc.bridge.agendamento.api.envio.AgendaOnlineForbiddenException
import br.ufsc.bridge.agendamento.api.websocket.AgendaOnlineConnectionException
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.agendaonline.facade.AgendaOnlineProxy
import br.ufsc.bridge.pec.backend.module.configuracao.agendaonline.command.AtivacaoAgendaOnlineInsert
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.notBlank

import java.time.Clock
import java.time.Instant
import java.util.concurrent.ScheduledFuture

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.scheduling.TaskScheduler
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional

@Component
class ConexaoAgendaOnlineService(
    private val clock: Clock,
    private val configuracao: Configuracao,
    private val ativarAgendaOnlineInsert: AtivacaoAgendaOnlineInsert,
    private val agendaOnlineProxy: AgendaOnlineProxy,
    @Qualifier("taskScheduler") private val scheduler: TaskScheduler,
) {

    private val logger: Logger = LoggerFactory.getLogger(ConexaoAgendaOnlineService::class.java)

    private var connectScheduled: ScheduledFuture<*>? = null

    val isConnected: Boolean
        get() = agendaOnlineProxy.isConnected()

    @Transactional
    fun connect() {
        // Serialized on the shared companion lock, so the timer thread and other callers cannot
        // interleave disconnect and connect. Calling it on an open connection reopens that
        // connection.
        synchronized(connectLock) {
            agendaOnlineProxy.disconnect()
            val contraChave = configuracao.get(Configuracao.autorizacaoAgendamentoOnline)
            contraChave.notBlank {
                try {
                    agendaOnlineProxy.connect(configuracao.get(Configuracao.uuidAgendamentoOnline), it)
                } catch (ex: Exception) {
                    // Forbidden and connection errors lead to a retry. An authentication error
                    // cancels retries, wipes both stored values and records deactivation with
                    // execute(false, null). Any other exception propagates to the caller.
                    when (ex) {
                        is AgendaOnlineForbiddenException, is AgendaOnlineConnectionException -> {
                            logger.error(ex.message, ex)
                            createConnectionTimer()
                        }
                        is AgendaOnlineAuthenticationException -> {
                            destroySchedulers()
                            logger.error("Sem permissão de acesso. Desativando agenda online. " + ex.message)
                            disableAgendaOnline()
                            ativarAgendaOnlineInsert.execute(false, null)
                        }
                        else -> throw ex
                    }
                }
            } ?: run {
                // With no stored authorization, no attempt is made and pending retries are
                // cancelled, so the service stays disconnected.
                destroySchedulers()
            }
        }
    }

    fun createConnectionTimer() {
        destroySchedulers()
        // A one-shot task run TRY_CONNECT_INTERVAL after the injected clock's current time.
        // Because connect schedules the next attempt on failure, this forms a five-minute retry
        // loop that runs until success or an authentication failure.
        connectScheduled = scheduler.schedule({ connect() }, Instant.now(clock).plus(TRY_CONNECT_INTERVAL))
    }

    fun disable() {
        // Retries are cancelled before the proxy is disabled, so no pending connect runs
        // afterward.
        destroySchedulers()
        agendaOnlineProxy.disable()
    }

    fun ensureConnected(function: () -> Unit) {
        // isFalse yields null when already connected; otherwise a reconnection is scheduled instead
        if (isConnected.isFalse { createConnectionTimer() } == null) {
            // Only AgendaOnlineConnectionException is caught; it is logged and triggers a retry,
            // and the function itself is not rerun. Other exceptions reach the caller.
            try {
                function()
            } catch (e: AgendaOnlineConnectionException) {
                logger.info(e.message, e)
                createConnectionTimer()
            }
        }
    }

    fun destroySchedulers() {
        // Cancels only the pending retry; true allows interrupting one that is already running.
        // The field keeps the cancelled future.
        connectScheduled?.cancel(true)
    }

    private fun disableAgendaOnline() {
        // Overwrites both values that connect reads, so later attempts do not reuse the rejected
        // credential.
        configuracao[Configuracao.uuidAgendamentoOnline] = ""
        configuracao[Configuracao.autorizacaoAgendamentoOnline] = ""
    }

    companion object {
        /**
         * Lives in the companion, so one lock is shared by every instance of this class.
         */
        val connectLock = Any()
        private val TRY_CONNECT_INTERVAL = java.time.Duration.ofMinutes(5)
    }
}
