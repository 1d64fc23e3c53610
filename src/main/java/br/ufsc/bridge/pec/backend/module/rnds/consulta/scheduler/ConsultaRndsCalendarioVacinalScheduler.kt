package br.ufsc.bridge.pec.backend.module.rnds.consulta.scheduler

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.servidorconsumornds.service.ConfiguracaoServidorConsumoRndsService
import br.ufsc.bridge.pec.backend.module.rnds.consulta.service.ControleCalendarioVacinalRndsService
import br.ufsc.bridge.pec.backend.module.rnds.consulta.service.RndsConsultaService
import br.ufsc.bridge.pec.model.rnds.ConfiguracaoServidorConsumoRnds
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ThreadPoolExecutor
import javax.annotation.PostConstruct
import org.slf4j.LoggerFactory
import org.springframework.scheduling.TaskScheduler
import org.springframework.scheduling.annotation.Scheduled
import org.springframework.stereotype.Component

/**
 * Disparador da sincronização semanal do calendário vacinal da RNDS de cada município.
 *
 * O scheduler é fino: resolve a configuração do município e delega a execução para o
 * ThreadPool de consulta RNDS, desacoplando-a do ritmo do cron. Este componente cuida
 * apenas do disparo periódico, da retomada de retries pendentes e do scheduling da
 * próxima tentativa.
 */
@Component
class ConsultaRndsCalendarioVacinalScheduler(
    private val rndsConsultaService: RndsConsultaService,
    private val controleService: ControleCalendarioVacinalRndsService,
    private val configuracaoServidorConsumoRndsService: ConfiguracaoServidorConsumoRndsService,
    private val flags: Flags,
    private val configuracao: Configuracao,
    private val taskScheduler: TaskScheduler,
    private val rndsConsultaThreadPool: ThreadPoolExecutor,
) {

    private val logger = LoggerFactory.getLogger(javaClass)

    /**
     * Retries agendados, indexados pelo id do município. Mantidos para poderem ser
     * cancelados pelo ciclo semanal, que reinicia a sincronização do município.
     */
    private val retriesAgendados = ConcurrentHashMap<Long, ScheduledFuture<*>>()

    /**
     * Ids dos municípios com uma execução assíncrona em andamento.
     * Evita que execuções se sobreponham quando uma ainda está rodando (p.ex. um retry
     * que dispara antes de o ciclo semanal anterior concluir o seu loop).
     */
    private val municipiosEmExecucao = ConcurrentHashMap.newKeySet<Long>()

    /**
     * Ao subir a aplicação, reagenda o retry de todo município com retry em aberto,
     * garantindo que um reinício da aplicação não invalide a programação anterior.
     */
    @PostConstruct
    fun retomarRetryPendente() {
        // The check happens only once, at startup. If sync is disabled then, pending retries are
        // not resumed and wait for the weekly cycle.
        if (!estaHabilitado()) {
            return
        }

        configuracaoServidorConsumoRndsService.getConfiguracaoServidorConsumoRnds().forEach { municipio ->
            val municipioId = municipio.localidade.id!!
            val controle = controleService.getControleCalendarioVacinalRndsByMunicipioId(municipioId) ?: return@forEach

            // emRetry is nullable, so a null value counts as not in retry. If the stored instant
            // is already in the past, the TaskScheduler runs the retry as soon as possible.
            if (controle.emRetry == true && controle.dataProximaTentativa != null) {
                agendarRetry(
                    municipioId = municipioId,
                    instante = controle.dataProximaTentativa!!,
                )
            }
        }
    }

    /** Dispara, a cada semana, a sincronização completa do calendário vacinal de cada município. */
    @Scheduled(cron = "\${bridge.rnds.consulta.cron-popular:0 0 2 * * SUN}")
    fun executarCicloSemanal() {
        if (!estaHabilitado()) {
            return
        }

        // cancel(false) does not interrupt a retry that is already running. That retry still holds
        // its entry in municipiosEmExecucao, so the weekly run for this municipality is skipped
        // and only logged.
        configuracaoServidorConsumoRndsService.getConfiguracaoServidorConsumoRnds().forEach { municipio ->
            retriesAgendados.remove(municipio.localidade.id)?.cancel(false)
            executarAssincronamente(municipio, reiniciarCiclo = true)
        }
    }

    /** Retoma a sincronização no instante do retry agendado. */
    private fun executarRetry(municipioId: Long) {
        // Flags are checked again when the retry fires, because they may have changed since it was
        // scheduled.
        if (!estaHabilitado()) {
            return
        }

        // Município desabilitado/removido no meio da retomada.
        val municipio = configuracaoServidorConsumoRndsService.getConfiguracaoServidorConsumoRndsByMunicipioId(municipioId) ?: return

        // The retry keeps the current cycle instead of restarting it.
        executarAssincronamente(municipio, reiniciarCiclo = false)
    }

    /**
     * Envia a execução para o ThreadPool e retorna imediatamente, sem
     * aguardar o seu término. Não dispara uma nova execução se já houver uma em
     * andamento para o mesmo município (proteção contra sobreposição com o ciclo
     * semanal); loga o ocorrido nesse caso e ao ser rejeitada pelo pool.
     */
    private fun executarAssincronamente(municipio: ConfiguracaoServidorConsumoRnds, reiniciarCiclo: Boolean) {
        val municipioId = municipio.localidade.id!!

        // add() returns false when the id is already present, so this set works as a
        // per-municipality lock. It is released in the finally block of executar, or below when
        // the pool rejects the task.
        if (!municipiosEmExecucao.add(municipioId)) {
            logger.warn("Consulta RNDS calendário vacinal do município $municipioId ignorada: já existe uma execução em andamento.")
            return
        }

        try {
            rndsConsultaThreadPool.execute {
                executar(municipio, reiniciarCiclo)
            }
        } catch (e: RejectedExecutionException) {
            // A rejected task never reaches executar, so its finally block never runs. Without
            // this remove, the municipality would stay blocked until the application restarts.
            municipiosEmExecucao.remove(municipioId)
            logger.error("Consulta RNDS calendário vacinal do município $municipioId rejeitada pelo pool de threads.", e)
        }
    }

    /**
     * Sincroniza o calendário vacinal do município (executada no ThreadPool) e, se a
     * consulta devolver uma próxima tentativa, agenda o retry no TaskScheduler.
     */
    private fun executar(municipio: ConfiguracaoServidorConsumoRnds, reiniciarCiclo: Boolean) {
        val municipioId = municipio.localidade.id

        try {
            if (reiniciarCiclo) {
                // Término explícito do ciclo anterior antes de abrir o próximo.
                controleService.reiniciarCiclo(municipioId!!)
            }

            // Null means no further attempt is scheduled here. The municipality waits for the next
            // weekly cron.
            val proximaTentativaEm = rndsConsultaService.consultarDadosCalendarioVacinacao(municipio)
            if (proximaTentativaEm != null) {
                agendarRetry(municipioId!!, proximaTentativaEm)
            }
        } catch (e: Exception) {
            // No retry is scheduled after an exception. The next attempt is the weekly cycle or a
            // retry that was already pending.
            logger.error("Erro ao executar o scheduler de consulta RNDS calendário vacinal para o município $municipioId.", e)
        } finally {
            // Libera o município para a próxima execução (ciclo semanal ou retry).
            municipiosEmExecucao.remove(municipioId)
        }
    }

    /** Agenda a retomada do município no instante informado. */
    private fun agendarRetry(municipioId: Long, instante: Instant) {
        // The map keeps only the latest future for each municipality. Only that future can be
        // cancelled by the weekly cycle.
        retriesAgendados[municipioId] = taskScheduler.schedule({ executarRetry(municipioId) }, instante)
    }

    /** A sincronização só roda com a flag habilitada e a internet habilitada. */
    private fun estaHabilitado(): Boolean =
        flags.isEnabled(FlagPath.CONSULTA_RNDS_CALENDARIO_VACINAL) &&
            configuracao[Configuracao.internetHabilitada]
}
