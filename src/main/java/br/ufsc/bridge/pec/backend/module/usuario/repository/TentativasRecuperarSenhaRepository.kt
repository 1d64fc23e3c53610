/*
 * Limits password recovery per client address with a sliding window held in a ConcurrentHashMap.
 */
package br.ufsc.bridge.pec.backend.module.usuario.repository

import java.time.Clock
import java.time.Duration
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import org.springframework.stereotype.Repository

/**
 * The password-recovery attempts made from each client address, kept in this server's memory for a
 * while. An address that reaches the limit inside the window is blocked until its attempts age out.
 */
@Repository
class TentativasRecuperarSenhaRepository(private val clock: Clock) {

    private val tentativasByIp = ConcurrentHashMap<String, List<Instant>>()

    fun isPasswordRecoveryBlocked(ip: String): Boolean {
        val agora = Instant.now(clock)
        val inicioJanela = agora.minus(JANELA)
        var bloqueado = false
        // compute runs atomically per key, so concurrent calls from one address cannot lose an
        // attempt. A blocked call is not recorded. Example: five calls from 10:00 to 10:20 block a
        // call at 10:25. At 10:31 the 10:00 attempt has aged out, leaving four, so that call
        // passes and is recorded.
        tentativasByIp.compute(ip) { _, anteriores ->
            val tentativas = anteriores.orEmpty().filter { it.isAfter(inicioJanela) }
            bloqueado = tentativas.size >= MAXIMO_TENTATIVAS
            if (bloqueado) tentativas else tentativas + agora
        }
        return bloqueado
    }

    companion object {
        private const val MAXIMO_TENTATIVAS = 5
        private val JANELA = Duration.ofMinutes(30)
    }
}
