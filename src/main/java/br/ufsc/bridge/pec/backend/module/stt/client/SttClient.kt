/*
 * Wraps each call to the external STT HTTP service in a blocking request and turns every outcome
 * into an SttApiResultado value, so no HTTP error reaches the caller as an exception. Each public
 * method sends one request, waits on block(), and sorts the result into Sucesso,
 * CredenciaisRecusadas with the HTTP status, or Indisponivel with the cause, or null when the body
 * is missing. obterAccessToken uses client credentials, and every other method takes a bearer
 * token as a parameter; the class stores no token between calls. All requests share one lazily
 * built WebClient, and both error-body helpers share one ObjectMapper.
 */
package br.ufsc.bridge.pec.backend.module.stt.client

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.module.stt.exception.SttIndisponivelException
import br.ufsc.bridge.pec.backend.module.stt.model.SttAccessTokenResponse
import br.ufsc.bridge.pec.backend.module.stt.model.SttApiResultado
import br.ufsc.bridge.pec.backend.module.stt.model.SttAuthorizationCodeResponse
import br.ufsc.bridge.pec.backend.module.stt.model.SttConsultaFuncionarioResponse
import br.ufsc.bridge.pec.backend.module.stt.model.SttPacienteResponse
import br.ufsc.bridge.pec.backend.module.stt.model.SttProvisionamentoResultado
import br.ufsc.bridge.pec.backend.module.stt.model.TipoExameSttEnum
import com.fasterxml.jackson.databind.ObjectMapper
import io.netty.channel.ChannelOption
import java.time.Duration
import java.util.Base64
import org.slf4j.LoggerFactory
import org.springframework.http.MediaType
import org.springframework.http.client.reactive.ClientHttpConnector
import org.springframework.http.client.reactive.ReactorClientHttpConnector
import org.springframework.stereotype.Component
import org.springframework.web.reactive.function.client.WebClient
import org.springframework.web.reactive.function.client.WebClientResponseException
import reactor.netty.http.client.HttpClient

/**
 * Spring builds this component from BridgeProperties, which is read only when webClient is first
 * built.
 */
@Component
class SttClient(bridgeProperties: BridgeProperties) {
    private val logger = LoggerFactory.getLogger(SttClient::class.java)

    /**
     * Caps both connecting and waiting for a response at TIMEOUT_MILLIS. It is an internal var so
     * it can be swapped, but only before the first request, because webClient captures it once.
     */
    internal var clientConnector: ClientHttpConnector =
        ReactorClientHttpConnector(
            HttpClient
                .create()
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, TIMEOUT_MILLIS)
                .responseTimeout(Duration.ofMillis(TIMEOUT_MILLIS.toLong())),
        )

    /**
     * Built lazily, so a missing STT URL fails on the first request instead of at startup. The
     * exception is thrown inside each method's try block and becomes Indisponivel(e). A failed
     * build is not cached, so later calls try again.
     */
    private val webClient: WebClient by lazy {
        WebClient
            .builder()
            .baseUrl(bridgeProperties.integracoesExternas.stt.url ?: throw SttIndisponivelException("A URL do STT não está configurada."))
            .clientConnector(clientConnector)
            .build()
    }

    /**
     * The grant_type comes from the query string in TOKEN_PATH, and the credentials go in a JSON
     * body.
     */
    fun obterAccessToken(
        clientId: String,
        clientSecret: String,
    ): SttApiResultado<SttAccessTokenResponse> =
        try {
            val body =
                webClient
                    .post()
                    .uri(TOKEN_PATH)
                    .contentType(MediaType.APPLICATION_JSON)
                    .bodyValue(
                        mapOf(
                            "client_id" to clientId,
                            "client_secret" to clientSecret,
                        ),
                    ).retrieve()
                    .bodyToMono(SttAccessTokenResponse::class.java)
                    .block()
            // A 2xx response with no body ends as Indisponivel(null), not Sucesso.
            body?.let { SttApiResultado.Sucesso(it) }
                ?: SttApiResultado.Indisponivel(null)
        } catch (e: WebClientResponseException) {
            // 400 e 401 indicam credencial recusada; as demais respostas contam como indisponibilidade.
            if (e.rawStatusCode in STATUS_CREDENCIAL_INVALIDA) {
                SttApiResultado.CredenciaisRecusadas(e.rawStatusCode)
            } else {
                SttApiResultado.Indisponivel(e)
            }
        } catch (e: Exception) {
            SttApiResultado.Indisponivel(e)
        }

    /**
     * Asks STT for an authorization code for the user sub, sending the caller's bearer token.
     */
    fun emitirAuthorizationCode(
        accessToken: String,
        sub: String,
        redirectUri: String,
    ): SttApiResultado<SttAuthorizationCodeResponse> =
        try {
            val body =
                webClient
                    .post()
                    .uri(AUTHORIZATION_CODE_PATH)
                    .headers { it.setBearerAuth(accessToken) }
                    .contentType(MediaType.APPLICATION_JSON)
                    .bodyValue(
                        mapOf(
                            "sub" to sub,
                            "redirect_uri" to redirectUri,
                        ),
                    ).retrieve()
                    .bodyToMono(SttAuthorizationCodeResponse::class.java)
                    .block()
            body?.let { SttApiResultado.Sucesso(it) }
                ?: SttApiResultado.Indisponivel(null)
        } catch (e: WebClientResponseException) {
            // Only 400 is logged, with the STT message if there is one. Both 400 and 401 become
            // CredenciaisRecusadas, and any other status becomes Indisponivel.
            when (e.rawStatusCode) {
                STATUS_BAD_REQUEST -> {
                    // Os dígitos da mensagem são mascarados antes de ir para o log.
                    logger.warn(
                        "STT recusou a emissão do authorization code (status {}){}",
                        e.rawStatusCode,
                        mensagemDoCorpo(e)?.let { ": " + it.replace(DIGITOS, "*") } ?: "",
                        e,
                    )
                    SttApiResultado.CredenciaisRecusadas(e.rawStatusCode)
                }
                STATUS_NAO_AUTORIZADO ->
                    SttApiResultado.CredenciaisRecusadas(e.rawStatusCode)
                else ->
                    SttApiResultado.Indisponivel(e)
            }
        } catch (e: Exception) {
            SttApiResultado.Indisponivel(e)
        }

    /**
     * The single "cpf" map entry fills both the {cpf} in FUNCIONARIO_PATH and the sub query
     * parameter. A value X yields /administrativo-m2m/parceiro/funcionario/X?sub=X.
     */
    fun consultarFuncionario(
        accessToken: String,
        cpf: String,
    ): SttApiResultado<SttConsultaFuncionarioResponse> =
        try {
            val body =
                webClient
                    .get()
                    .uri("$FUNCIONARIO_PATH?sub={cpf}", mapOf("cpf" to cpf))
                    .headers { it.setBearerAuth(accessToken) }
                    .retrieve()
                    .bodyToMono(SttConsultaFuncionarioResponse::class.java)
                    .block()
            body?.let { SttApiResultado.Sucesso(it) }
                ?: SttApiResultado.Indisponivel(null)
        } catch (e: WebClientResponseException) {
            // 400 and 401 become CredenciaisRecusadas, and any other error status becomes
            // Indisponivel.
            if (e.rawStatusCode in STATUS_REQUISICAO_RECUSADA) {
                SttApiResultado.CredenciaisRecusadas(e.rawStatusCode)
            } else {
                SttApiResultado.Indisponivel(e)
            }
        } catch (e: Exception) {
            SttApiResultado.Indisponivel(e)
        }

    /*
     * Respostas 404 e 500 do STT são tratadas como paciente sem exames:
     * devolvem sucesso com uma resposta vazia em vez de erro.
     */
    fun buscarPaciente(
        accessToken: String,
        identificador: String,
    ): SttApiResultado<SttPacienteResponse> =
        try {
            val body =
                webClient
                    .get()
                    .uri(PACIENTE_PATH, identificador)
                    .headers { it.setBearerAuth(accessToken) }
                    .retrieve()
                    .bodyToMono(SttPacienteResponse::class.java)
                    .block()
            body?.let { SttApiResultado.Sucesso(it) }
                ?: SttApiResultado.Indisponivel(null)
        } catch (e: WebClientResponseException) {
            // The log comes before the mapping, so 500 is still recorded even though it returns
            // Sucesso. 404 is not logged.
            if (e.rawStatusCode == STATUS_ERRO_INTERNO) {
                logger.warn("STT respondeu 500 ao buscar paciente, tratado como sem exames")
            }
            when {
                // The 404/500 check runs first. 400 and 401 then become CredenciaisRecusadas, and
                // anything else becomes Indisponivel.
                e.rawStatusCode in STATUS_PACIENTE_NAO_ENCONTRADO ->
                    SttApiResultado.Sucesso(SttPacienteResponse())
                e.rawStatusCode in STATUS_REQUISICAO_RECUSADA ->
                    SttApiResultado.CredenciaisRecusadas(e.rawStatusCode)
                else ->
                    SttApiResultado.Indisponivel(e)
            }
        } catch (e: Exception) {
            SttApiResultado.Indisponivel(e)
        }

    /*
     * 400 é tratado como resposta normal da API: vira um resultado Recusado com a
     * mensagem do STT, e não um erro.
     */
    fun provisionarFuncionario(
        accessToken: String,
        cpf: String,
    ): SttApiResultado<SttProvisionamentoResultado> =
        try {
            // Only the status matters. Any 2xx gives a non-null entity, which becomes
            // Provisionado, and the response body is ignored.
            webClient
                .put()
                .uri(FUNCIONARIO_PATH, cpf)
                .headers { it.setBearerAuth(accessToken) }
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue(mapOf("sub" to cpf))
                .retrieve()
                .toBodilessEntity()
                .block()
                ?.let { SttApiResultado.Sucesso(SttProvisionamentoResultado.Provisionado) }
                ?: SttApiResultado.Indisponivel(null)
        } catch (e: WebClientResponseException) {
            when {
                // 400 is checked first and returns Sucesso, so callers have to inspect the
                // Recusado value. The message comes from mensagemDoErro with its digits masked.
                e.rawStatusCode == STATUS_BAD_REQUEST ->
                    SttApiResultado.Sucesso(SttProvisionamentoResultado.Recusado(e.rawStatusCode, mensagemDoErro(e)))
                e.rawStatusCode == STATUS_NAO_AUTORIZADO ->
                    SttApiResultado.CredenciaisRecusadas(e.rawStatusCode)
                else ->
                    SttApiResultado.Indisponivel(e)
            }
        } catch (e: Exception) {
            SttApiResultado.Indisponivel(e)
        }

    /**
     * The protocol is Base64-encoded (standard alphabet, bytes from toByteArray) before it is
     * placed in the tipo/protocolo query template.
     */
    fun buscarUrlArtefato(
        accessToken: String,
        tipo: TipoExameSttEnum,
        protocolo: String,
    ): SttApiResultado<String> =
        try {
            val body =
                webClient
                    .get()
                    .uri(ARTEFATO_PATH, tipo.name, Base64.getEncoder().encodeToString(protocolo.toByteArray()))
                    .headers { it.setBearerAuth(accessToken) }
                    .retrieve()
                    .bodyToMono(String::class.java)
                    .block()
            body?.trim()?.removeSurrounding("\"")?.takeIf { it.isNotBlank() }?.let { SttApiResultado.Sucesso(it) }
                ?: SttApiResultado.Indisponivel(null)
        } catch (e: WebClientResponseException) {
            if (e.rawStatusCode in STATUS_REQUISICAO_RECUSADA) {
                SttApiResultado.CredenciaisRecusadas(e.rawStatusCode)
            } else {
                SttApiResultado.Indisponivel(e)
            }
        } catch (e: Exception) {
            SttApiResultado.Indisponivel(e)
        }

    /*
     * Mascara os dígitos do `message` do corpo do erro; sem mensagem, usa um texto padrão.
     */
    private fun mensagemDoErro(e: WebClientResponseException): String =
        mensagemDoCorpo(e)?.replace(DIGITOS, "*") ?: "Provisionamento do funcionário recusado pelo STT."

    /**
     * Returns the trimmed "message" field of a JSON error body. A missing field gives empty text,
     * which takeIf turns into null.
     */
    private fun mensagemDoCorpo(e: WebClientResponseException): String? =
        try {
            objectMapper
                .readTree(e.responseBodyAsByteArray)
                ?.path("message")
                ?.asText()
                ?.trim()
                ?.takeIf { it.isNotBlank() }
        } catch (ex: Exception) {
            // Only the parser's exception class name is logged, never the raw body.
            logger.warn(
                "Não foi possível interpretar o corpo do erro do STT (status {}): {}",
                e.rawStatusCode,
                ex.javaClass.simpleName,
            )
            null
        }

    /**
     * The {…} parts are URI template variables filled in by the WebClient uri calls. TOKEN_PATH
     * and AUTHORIZATION_CODE_PATH have none.
     */
    companion object {
        private const val TOKEN_PATH = "/oauth2/auth/token?grant_type=client_credentials"
        private const val AUTHORIZATION_CODE_PATH = "/oauth2-interno/auth/sso/authorization-code"
        private const val FUNCIONARIO_PATH = "/administrativo-m2m/parceiro/funcionario/{cpf}"
        private const val PACIENTE_PATH = "/paciente-m2m/paciente/{identificador}"
        private const val ARTEFATO_PATH = "/paciente-m2m/artefato?tipo={tipo}&protocolo={protocolo}"
        /**
         * Used as milliseconds for the connect option and converted to a Duration for the response
         * timeout.
         */
        private const val TIMEOUT_MILLIS = 10_000
        /**
         * Used only to read error bodies. Successful bodies are decoded by WebClient.
         */
        private val objectMapper = ObjectMapper()
        /**
         * Matches one digit at a time and is used by replace to mask messages.
         */
        private val DIGITOS = Regex("\\d")
        private const val STATUS_NAO_ENCONTRADO = 404
        private const val STATUS_ERRO_INTERNO = 500
        private const val STATUS_BAD_REQUEST = 400
        /**
         * Internal rather than private, so it is visible to other code in the same module.
         */
        internal const val STATUS_NAO_AUTORIZADO = 401
        /**
         * Used only by obterAccessToken.
         */
        private val STATUS_CREDENCIAL_INVALIDA = setOf(STATUS_BAD_REQUEST, STATUS_NAO_AUTORIZADO)
        /**
         * Used by consultarFuncionario, buscarPaciente and buscarUrlArtefato. It has the same
         * members as STATUS_CREDENCIAL_INVALIDA.
         */
        private val STATUS_REQUISICAO_RECUSADA = setOf(STATUS_BAD_REQUEST, STATUS_NAO_AUTORIZADO)
        /**
         * Used only by buscarPaciente, where both statuses return an empty SttPacienteResponse.
         */
        private val STATUS_PACIENTE_NAO_ENCONTRADO = setOf(STATUS_NAO_ENCONTRADO, STATUS_ERRO_INTERNO)
    }
}
