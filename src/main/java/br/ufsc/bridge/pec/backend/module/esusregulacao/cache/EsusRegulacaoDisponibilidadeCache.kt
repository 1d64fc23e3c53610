/*
 * Caches the outcomes of e-SUS Regulacao availability checks (health, version, central lookup and
 * professional validation) in memory, keyed by municipality and, where relevant, by unit and
 * professional. Each public method hands a lookup lambda to its own Condicao, which returns an
 * unexpired entry or runs the lambda and stores the result with a TTL chosen by whether the result
 * counts as positive. For single-flight conditions, concurrent misses on one key share a single
 * running query. Other callers wait on it, limited by a per-municipality semaphore and a timeout.
 * Expired entries are swept during writes, at most once per interval.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.cache

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.EsusRegulacaoProtecaoConfig
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoProfissionalValidacao
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoCertificadoInativoException
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoIndisponivelException
import org.slf4j.LoggerFactory
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component
import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

@Component
class EsusRegulacaoDisponibilidadeCache(
    private val clock: Clock,
    private val protecao: EsusRegulacaoProtecaoConfig
) {

    /**
     * Read once at construction, so later changes to the protection config do not change the wait
     * timeout.
     */
    private val prazoEspera = protecao.timeoutDisponibilidade
    /**
     * The compare-and-set in varrerSeNecessario uses this to pick a single thread for each sweep.
     */
    private val proximaVarredura = AtomicReference(clock.instant().plus(INTERVALO_VARREDURA))
    private val vagasEsperaPorMunicipio: ConcurrentHashMap<Long, Semaphore> =
        ConcurrentHashMap()

    /**
     * For Boolean conditions the result itself decides the TTL: true keeps it 60 seconds, false
     * keeps it 30.
     */
    private val health = Condicao<Long, Boolean>(
        singleFlight = true,
        municipioDe = { it },
        positivo = { it }
    )
    private val versao = Condicao<Long, Boolean>(
        singleFlight = true,
        municipioDe = { it },
        positivo = { it }
    )
    /**
     * A null central id counts as negative and is cached for 30 seconds, so a missing central is
     * not queried again on every call.
     */
    private val central = Condicao<ChaveCentral, Long?>(
        singleFlight = true,
        municipioDe = { it.municipioId },
        positivo = { it != null }
    )
    /**
     * Not single-flight, so concurrent misses on the same key each run their own query, and the
     * last write wins.
     */
    private val profissional = Condicao<ChaveProfissional, EsusRegulacaoProfissionalValidacao>(
        singleFlight = false,
        municipioDe = { it.municipioId },
        positivo = { it.encontrado && it.habilitadoSolicitante && it.operador }
    )
    private val condicoes = listOf(health, versao, central, profissional)

    /**
     * Spring uses this constructor and builds the protection config from the application
     * properties.
     */
    @Autowired
    constructor(
        clock: Clock,
        bridgeProperties: BridgeProperties
    ) : this(clock, EsusRegulacaoProtecaoConfig.de(bridgeProperties))

    fun health(municipioId: Long, consulta: () -> Boolean): Boolean = health.obter(municipioId, consulta)

    fun versao(municipioId: Long, consulta: () -> Boolean): Boolean = versao.obter(municipioId, consulta)

    fun central(municipioId: Long, unidadeSaudeCnes: String, consulta: () -> Long?): Long? =
        central.obter(ChaveCentral(municipioId, unidadeSaudeCnes), consulta)

    fun profissional(
        municipioId: Long,
        profissionalCpfCns: String,
        unidadeSaudeCnes: String,
        consulta: () -> EsusRegulacaoProfissionalValidacao
    ): EsusRegulacaoProfissionalValidacao =
        profissional.obter(ChaveProfissional(municipioId, profissionalCpfCns, unidadeSaudeCnes), consulta)

    /**
     * The total can include expired entries that have not been swept yet.
     */
    internal fun quantidadeEntradas(): Int = condicoes.sumOf { it.quantidadeEntradas() }

    /**
     * Removes only stored entries. A query that is already running still stores its result after
     * the clear.
     */
    fun limpar(municipioId: Long) {
        condicoes.forEach { it.limpar(municipioId) }
    }

    /**
     * Permits limit how many threads may wait on running queries for one municipality. They do not
     * limit the query itself.
     */
    private fun vagasEspera(municipioId: Long): Semaphore =
        vagasEsperaPorMunicipio.computeIfAbsent(municipioId) { Semaphore(protecao.maxChamadasSimultaneas) }

    private fun varrerSeNecessario(agora: Instant) {
        val proxima = proximaVarredura.get()
        // Example: next sweep is due at 12:01:00. A write at 12:01:05 is not before that time, so
        // its CAS moves the deadline to 12:02:05. A concurrent writer fails the CAS and skips the
        // sweep.
        if (!agora.isBefore(proxima) && proximaVarredura.compareAndSet(proxima, agora.plus(INTERVALO_VARREDURA))) {
            condicoes.forEach { it.removerVencidas(agora) }
        }
    }

    private inner class Condicao<K, V>(
        private val singleFlight: Boolean,
        private val municipioDe: (K) -> Long,
        private val positivo: (V) -> Boolean
    ) {

        private val entradas = ConcurrentHashMap<K, Entrada<V>>()
        private val emAndamento = ConcurrentHashMap<K, CompletableFuture<V>>()

        fun obter(chave: K, consulta: () -> V): V {
            val entrada = entradaValida(chave)
            if (entrada != null) {
                return entrada.valor
            }
            if (!singleFlight) {
                return consultarEGravar(chave, consulta)
            }
            val novaConsulta = CompletableFuture<V>()
            // Whichever thread registers its future first runs the query. The others get the
            // existing future and wait on it.
            val emCurso = emAndamento.putIfAbsent(chave, novaConsulta)
            if (emCurso == null) {
                return executarCompartilhada(chave, novaConsulta, consulta)
            }
            return aguardar(municipioDe(chave), emCurso)
        }

        fun quantidadeEntradas(): Int = entradas.size

        fun limpar(municipioId: Long) {
            entradas.keys.removeIf { municipioDe(it) == municipioId }
        }

        fun removerVencidas(agora: Instant) {
            entradas.values.removeIf { !it.validaEm(agora) }
        }

        /**
         * Because isBefore is strict, an entry read exactly at venceEm is already expired.
         */
        private fun entradaValida(chave: K): Entrada<V>? =
            entradas[chave]?.takeIf { it.validaEm(clock.instant()) }

        private fun executarCompartilhada(
            chave: K,
            novaConsulta: CompletableFuture<V>,
            consulta: () -> V
        ): V {
            try {
                // Checks again because an earlier leader may have stored the value and removed its
                // future between this caller's first check and putIfAbsent. This avoids a second
                // query.
                val gravada = entradaValida(chave)
                val valor = if (gravada != null) gravada.valor else consultarEGravar(chave, consulta)
                novaConsulta.complete(valor)
                return valor
            } catch (e: Throwable) {
                novaConsulta.completeExceptionally(e)
                // The leader gets its own exception unchanged. Waiters receive copies built by
                // copiarFalha.
                throw e
            } finally {
                // The two-argument remove deletes the key only while it still maps to this
                // caller's future.
                emAndamento.remove(chave, novaConsulta)
            }
        }

        private fun consultarEGravar(chave: K, consulta: () -> V): V {
            val valor = consulta()
            val agora = clock.instant()
            // A positive result lasts 60 seconds and a negative one 30, so failures are retried
            // sooner.
            val ttl = if (positivo(valor)) TTL_POSITIVO else TTL_NEGATIVO
            entradas[chave] = Entrada(valor, agora.plus(ttl))
            // Sweeping happens only here, so expired entries stay in the map until some later
            // write.
            varrerSeNecessario(agora)
            return valor
        }

        private fun aguardar(municipioId: Long, emCurso: CompletableFuture<V>): V {
            val vagasEspera = vagasEspera(municipioId)
            // tryAcquire does not block. When every permit is taken, the caller fails at once with
            // EsusRegulacaoIndisponivelException instead of queuing.
            if (!vagasEspera.tryAcquire()) {
                log.debug("Sem vaga para esperar a consulta de disponibilidade do e-SUS Regulacao em andamento")
                throw EsusRegulacaoIndisponivelException()
            }
            try {
                return aguardarComPrazo(emCurso)
            } finally {
                vagasEspera.release()
            }
        }

        // Espera a consulta em andamento no maximo pelo prazo de espera configurado.
        private fun aguardarComPrazo(emCurso: CompletableFuture<V>): V =
            try {
                emCurso.get(prazoEspera.toNanos(), TimeUnit.NANOSECONDS)
            } catch (e: ExecutionException) {
                // Unwraps the leader's original failure so the waiter sees the same exception
                // type.
                throw copiarFalha(e.cause ?: e)
            } catch (e: TimeoutException) {
                log.debug("Prazo esgotado esperando a consulta de disponibilidade do e-SUS Regulacao em andamento")
                throw EsusRegulacaoIndisponivelException(cause = e)
            } catch (e: InterruptedException) {
                // Sets the interrupt flag again, because catching the exception cleared it.
                Thread.currentThread().interrupt()
                throw EsusRegulacaoIndisponivelException(cause = e)
            }
    }

    private class Entrada<V>(val valor: V, private val venceEm: Instant) {

        fun validaEm(agora: Instant): Boolean = agora.isBefore(venceEm)
    }

    private data class ChaveCentral(val municipioId: Long, val unidadeSaudeCnes: String)

    private data class ChaveProfissional(
        val municipioId: Long,
        val profissionalCpfCns: String,
        val unidadeSaudeCnes: String
    )

    companion object {

        val TTL_POSITIVO: Duration = Duration.ofSeconds(60)
        val TTL_NEGATIVO: Duration = Duration.ofSeconds(30)
        /**
         * Equal to the positive TTL, so an entry can outlive its expiry by up to about one more
         * interval before it is swept.
         */
        val INTERVALO_VARREDURA: Duration = TTL_POSITIVO

        private val log = LoggerFactory.getLogger(EsusRegulacaoDisponibilidadeCache::class.java)

        // Nova instancia por chamador
        private fun copiarFalha(falha: Throwable): Throwable = when (falha) {
            is Error -> falha

            is EsusRegulacaoCertificadoInativoException -> EsusRegulacaoCertificadoInativoException(falha.municipioId)

            is EsusRegulacaoIndisponivelException -> EsusRegulacaoIndisponivelException(falha.status, falha)

            is HttpForbidden -> HttpForbidden(falha.message, falha)

            else -> EsusRegulacaoIndisponivelException(cause = falha)
        }
    }
}
