package br.ufsc.bridge.pec.backend.module.stt.service

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.integracoesexternas.TipoSolicitacaoStt
import br.ufsc.bridge.pec.backend.module.stt.client.SttClient
import br.ufsc.bridge.pec.backend.module.stt.exception.SttIndisponivelException
import br.ufsc.bridge.pec.backend.module.stt.model.SttApiResultado
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.web.util.UriComponentsBuilder

/**
 * Acesso ao STT: decide se a integração está disponível e monta a URL de login no SSO do STT
 * que abre uma solicitação, com o authorization code emitido para o profissional.
 */
@Service
class SttService(
    private val flags: Flags,
    private val bridgeProperties: BridgeProperties,
    private val sttTokenService: SttTokenService,
    private val sttClient: SttClient,
    private val sttProvisionamentoService: SttProvisionamentoService,
) {

    private val logger: Logger = LoggerFactory.getLogger(SttService::class.java)

    fun isDisponivel(): Boolean =
        try {
            // Fetching a token may call STT. Only SttIndisponivelException yields false; any other
            // exception reaches the caller.
            obterToken()
            true
        } catch (e: SttIndisponivelException) {
            false
        }

    fun obterToken(): String {
        if (!habilitado()) {
            throw SttIndisponivelException("A integração com o STT está desabilitada.")
        }
        return sttTokenService.obterToken()
    }

    fun getTiposSolicitacaoHabilitados(): Set<TipoSolicitacaoStt> = getUrlsPorTipoHabilitado().keys

    /** Todas as URLs de solicitação habilitadas mais a URL de login, se houver alguma habilitada. */
    val urlsSolicitacao: Set<String>
        get() {
            val urlsPorTipo = getUrlsPorTipoHabilitado()
            // With no enabled type the login URL is left out as well, so the result is empty.
            if (urlsPorTipo.isEmpty()) return emptySet()
            return urlsPorTipo.values.toSet() + setOfNotNull(bridgeProperties.integracoesExternas.stt.urlLogin)
        }

    /**
     * Constrói a URL de login (`/sso`) do STT para abrir a solicitação do tipo informado. A
     * redirect_uri é a URL da solicitação com o CNES e o identificador do cidadão; o authorization
     * code emitido para o profissional vai no fragmento.
     */
    fun gerarUrlSolicitacao(tipo: TipoSolicitacaoStt, cpfProfissional: String, cnes: String, cpfPaciente: String?, cnsPaciente: String?): String {
        // A type with no configured URL counts as disabled.
        val urlSolicitacao = getUrlsPorTipoHabilitado()[tipo]
            ?: throw SttIndisponivelException("A solicitação do tipo $tipo no STT está desabilitada.")
        val sttProperties = bridgeProperties.integracoesExternas.stt
        val urlLogin = sttProperties.urlLogin ?: throw SttIndisponivelException("A URL de login do STT não está configurada.")

        val redirectUri = montarRedirectUri(urlSolicitacao, cnes, cpfPaciente, cnsPaciente)

        // Runs before the code is requested. If it throws, no authorization code is issued.
        sttProvisionamentoService.garantirProvisionamento(cpfProfissional)
        val authorizationCode = emitirAuthorizationCode(cpfProfissional, redirectUri)

        // The client id, redirect_uri and code are template variables expanded after encode(), so
        // each is encoded in full. The redirect_uri's own ? and & become %3F and %26 instead of
        // splitting the outer query.
        return UriComponentsBuilder.fromHttpUrl(urlLogin)
            .path("/sso")
            .queryParam("client_id", "{clientId}")
            .queryParam("redirect_uri", "{redirectUri}")
            .fragment("code={code}")
            .encode()
            .buildAndExpand(mapOf("clientId" to sttProperties.clientId, "redirectUri" to redirectUri, "code" to authorizationCode))
            .toUriString()
    }

    /** Executa uma chamada ao STT com o token vigente, renovando-o uma vez em caso de rejeição. */
    fun <T> executarComToken(chamada: (String) -> SttApiResultado<T>): SttApiResultado<T> {
        if (!habilitado()) {
            throw SttIndisponivelException("A integração com o STT está desabilitada.")
        }
        return sttTokenService.executarComToken(chamada)
    }

    private fun getUrlsPorTipoHabilitado(): Map<TipoSolicitacaoStt, String> {
        // With the flag off no type is enabled, even when URLs are configured.
        if (!flags.isEnabled(FlagPath.INTEGRACAO_STT)) return emptyMap()
        return bridgeProperties.integracoesExternas?.stt?.urlsSolicitacoesConfiguradas.orEmpty()
    }

    /**
     * Monta a redirect_uri: a URL da solicitação com o CNES e o identificador do cidadão como query
     * params. Se houver CPF, usa-o; senão, CNS; sem nenhum dos dois a solicitação é inviável.
     */
    private fun montarRedirectUri(urlSolicitacao: String, cnes: String, cpfPaciente: String?, cnsPaciente: String?): String {
        // CPF wins when both are present. Null and blank both count as absent.
        val (parametro, identificador) = when {
            !cpfPaciente.isNullOrBlank() -> "cpf_paciente" to cpfPaciente
            !cnsPaciente.isNullOrBlank() -> "cns_paciente" to cnsPaciente
            else -> throw SttIndisponivelException("Cidadão sem CPF e sem CNS.")
        }
        // Not encoded here. The whole string is encoded once when it goes into the login URL, so
        // encoding it now would encode it twice.
        return UriComponentsBuilder.fromHttpUrl(urlSolicitacao)
            .queryParam("cnes", cnes)
            .queryParam(parametro, identificador)
            .build().toUriString()
    }

    /** Emite no STT um authorization code para o profissional e a redirect_uri informados. */
    private fun emitirAuthorizationCode(cpfProfissional: String, redirectUri: String): String {
        val resultado = executarComToken { token ->
            sttClient.emitirAuthorizationCode(token, cpfProfissional, redirectUri)
        }
        return when (resultado) {
            is SttApiResultado.Sucesso -> resultado.corpo.authorizationCode
            is SttApiResultado.CredenciaisRecusadas -> {
                logger.error("solicitação ao STT recusada, status {}", resultado.httpStatus)
                // A 401 here has already survived one token renewal in executarComToken, so it is
                // reported as STT unavailability. Any other refusal status is put down to the
                // professional not being enabled.
                if (resultado.httpStatus == 401) {
                    throw SttIndisponivelException(MENSAGEM_INDISPONIVEL)
                } else {
                    throw SttIndisponivelException(MENSAGEM_PROFISSIONAL_NAO_HABILITADO)
                }
            }
            is SttApiResultado.Indisponivel -> {
                logger.error("falha ao emitir authorization code no STT: {}", resultado.descricaoCausa())
                throw SttIndisponivelException(MENSAGEM_INDISPONIVEL, resultado.causa)
            }
        }
    }

    private fun habilitado(): Boolean =
        flags.isEnabled(FlagPath.INTEGRACAO_STT) &&
            bridgeProperties.integracoesExternas?.stt?.isConfigurado == true

    companion object {
        const val MENSAGEM_INDISPONIVEL = "O STT está indisponível no momento. Tente novamente."

        /** Mensagem para quando o STT recusa a solicitação com status diferente de 401. */
        private const val MENSAGEM_PROFISSIONAL_NAO_HABILITADO =
            "Não foi possível abrir a solicitação no STT. Verifique se o profissional está habilitado no STT."
    }
}
