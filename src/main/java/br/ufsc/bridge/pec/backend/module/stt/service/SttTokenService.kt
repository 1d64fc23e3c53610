package br.ufsc.bridge.pec.backend.module.stt.service

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.module.stt.client.SttClient
import br.ufsc.bridge.pec.backend.module.stt.exception.SttIndisponivelException
import br.ufsc.bridge.pec.backend.module.stt.model.SttApiResultado
import br.ufsc.bridge.pec.backend.module.stt.model.TokenStt
import java.time.Clock
import java.time.Duration
import java.time.Instant
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

/**
 * Cache do token de client credentials do STT.
 *
 * O token é reutilizado até perto da expiração e renovado com uma margem adaptativa (metade da
 * validade, limitada a 5 minutos), sob um lock exclusivo, para evitar a renovação paralela por
 * várias requisições simultâneas. Após uma falha na obtenção, a renovação só é tentada novamente
 * depois de um intervalo de espera; enquanto isso, usa-se o token anterior se ainda válido.
 */
@Service
class SttTokenService(
    private val bridgeProperties: BridgeProperties,
    private val sttClient: SttClient,
    private val clock: Clock,
) {

    private val logger: Logger = LoggerFactory.getLogger(SttTokenService::class.java)

    @Volatile
    private var tokenAtual: TokenStt? = null

    /**
     * Read and written only while holding lock, and set only when a fetch fails.
     */
    private var ultimaTentativa: Instant? = null

    fun obterToken(): String {
        val agora = Instant.now(clock)
        val atual = tokenAtual
        // Fast path without the lock. tokenAtual is volatile, so a token set by another thread is
        // seen here.
        if (atual != null && !precisaRenovar(atual, agora)) {
            return atual.valor
        }
        synchronized(lock) {
            return renovar(agora)
        }
    }

    /**
     * Executa [chamada] com o token vigente e, se o STT responder `401`, invalida o cache e repete
     * a chamada uma única vez com um token renovado. Outras recusas seguem para o chamador.
     */
    fun <T> executarComToken(chamada: (String) -> SttApiResultado<T>): SttApiResultado<T> {
        val resultado = chamada(obterToken())
        if (resultado is SttApiResultado.CredenciaisRecusadas && resultado.httpStatus == 401) {
            invalidar()
            // invalidar also clears ultimaTentativa, so the post-failure wait does not hold back
            // this retry. A second 401 is returned as it is.
            return chamada(obterToken())
        }
        return resultado
    }

    /** Descarta o token vigente, forçando uma nova consulta de client credentials na próxima [obterToken]. */
    fun invalidar() {
        synchronized(lock) {
            tokenAtual = null
            ultimaTentativa = null
        }
    }

    private fun renovar(agora: Instant): String {
        val atual = tokenAtual
        // Checked again under the lock, because another thread may have renewed the token while
        // this one waited.
        if (atual != null && !precisaRenovar(atual, agora)) {
            return atual.valor
        }
        // Past the margin but not yet expired. It is still served if renewal fails or is on hold.
        val aindaValido = atual?.takeIf { agora.isBefore(it.expiraEm) }

        val ultima = ultimaTentativa
        // Within 30 s of a failed fetch, STT is not called again.
        if (ultima != null && agora.isBefore(ultima.plus(INTERVALO_APOS_FALHA))) {
            return aindaValido?.valor
                ?: throw SttIndisponivelException("O STT está indisponível no momento.")
        }

        return try {
            obterNovoToken()
        } catch (e: SttIndisponivelException) {
            aindaValido?.valor ?: throw e
        }
    }

    private fun precisaRenovar(token: TokenStt, agora: Instant): Boolean {
        // The margin is half the validity, capped at 5 minutes. A 3600 s token is renewed from 55
        // min, and a 120 s token from 60 s.
        val margem = minOf(MARGEM_MAXIMA_RENOVACAO, Duration.between(token.obtidoEm, token.expiraEm).dividedBy(2))
        return !agora.isBefore(token.expiraEm.minus(margem))
    }

    private fun obterNovoToken(): String {
        val sttProperties = bridgeProperties.integracoesExternas.stt
        if (!sttProperties.isConfigurado) {
            throw SttIndisponivelException("A integração com o STT não está configurada.")
        }
        return when (val resultado = sttClient.obterAccessToken(sttProperties.clientId!!, sttProperties.clientSecret!!)) {
            is SttApiResultado.Sucesso -> {
                val obtidoEm = Instant.now(clock)
                val novoToken = TokenStt(
                    valor = resultado.corpo.accessToken,
                    obtidoEm = obtidoEm,
                    // expiresIn é a validade em segundos a partir da emissão
                    expiraEm = obtidoEm.plusSeconds(resultado.corpo.expiresIn),
                )
                tokenAtual = novoToken
                novoToken.valor
            }
            is SttApiResultado.CredenciaisRecusadas -> {
                logger.error("credenciais do STT inválidas, status {}", resultado.httpStatus)
                registrarFalha(null)
            }
            is SttApiResultado.Indisponivel -> {
                logger.error("falha ao obter token do STT: {}", resultado.descricaoCausa())
                registrarFalha(resultado.causa)
            }
        }
    }

    private fun registrarFalha(causa: Throwable?): Nothing {
        ultimaTentativa = Instant.now(clock)
        throw SttIndisponivelException("Não foi possível obter o token do STT.", causa)
    }

    companion object {
        /**
         * Held in the companion, so every instance shares one lock.
         */
        private val lock = Any()

        private val MARGEM_MAXIMA_RENOVACAO: Duration = Duration.ofMinutes(5)

        private val INTERVALO_APOS_FALHA: Duration = Duration.ofSeconds(30)
    }
}
