/*
 * Sends SINAN notifications and syncs their status through SinanWebClientService, records the
 * outcomes through NotificacaoSinanEnvioService, and checks availability and reads signs and
 * symptoms. Sending runs in two stages: enviarNotificacao checks the API_SINAN flag and an active
 * Gov.br token on the caller's thread, then hands salvarEnvioNotificacao to sinanThreadPool. That
 * background step builds the pending envio, posts it and lets registrarResultadoEnvio store or log
 * the outcome. Syncing follows the same guards but runs synchronously and ends in
 * registrarResultadoConsulta. Each remote outcome is a SinanApiResultado, and each method handles
 * all five of its variants.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.service

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.security.oauth.GovBrService
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.SinanWebClientService
import br.ufsc.bridge.pec.backend.module.sinan.api.SinanApiResultado
import br.ufsc.bridge.pec.backend.module.sinan.api.SinanApiResultado.CertificadoRecusado
import br.ufsc.bridge.pec.backend.module.sinan.api.SinanApiResultado.Indisponivel
import br.ufsc.bridge.pec.backend.module.sinan.api.SinanApiResultado.Rejeitado
import br.ufsc.bridge.pec.backend.module.sinan.api.SinanApiResultado.Sucesso
import br.ufsc.bridge.pec.backend.module.sinan.api.SinanApiResultado.TokenGovBrRecusado
import br.ufsc.bridge.pec.backend.module.sinan.api.SinanErrorLog
import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaConsultaSinanApiDto
import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaSinanApiDto
import br.ufsc.bridge.pec.backend.module.sinan.model.SinalSintomaSinanDto
import br.ufsc.bridge.pec.backend.module.sinan.service.NotificacaoSinanEnvioService
import br.ufsc.bridge.pec.backend.module.usuario.model.PrincipalDto
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanEnvio
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import java.time.Instant
import java.util.concurrent.ThreadPoolExecutor

/**
 * All collaborators are injected through the constructor, and the class keeps no mutable state of
 * its own, so the calling thread and pool threads share only these dependencies.
 */
@Service
class SinanApiService(
    private val flags: Flags,
    private val configuracao: Configuracao,
    private val govBrService: GovBrService,
    private val sinanThreadPool: ThreadPoolExecutor,
    private val sinanWebClientService: SinanWebClientService,
    private val notificacaoSinanEnvioService: NotificacaoSinanEnvioService,
) {
    /**
     * Indica se a Integração SINAN está disponível: a Internet está habilitada
     * e o Servidor SINAN responde ao Health Check.
     *
     * @return `true` quando é possível usar as operações da API do SINAN, `false` caso contrário
     */
    fun isApiDisponivel(): Boolean {
        // The && short-circuits, so no health check is sent while internet is disabled; a null
        // setting compares unequal to true and counts as disabled.
        return configuracao.get(Configuracao.internetHabilitada) == true &&
            sinanWebClientService.checkHealth() is SinanApiResultado.Sucesso
    }

    /**
     * Consulta os Sinais e Sintomas parametrizados pelo Servidor SINAN.
     *
     * @return a lista de Sinais e Sintomas registrados no SINAN, ou uma lista vazia
     * quando não houver token Gov.br ativo ou a consulta não tiver sucesso
     */
    fun getSinaisSintomas(
        municipioId: Long,
        govBrToken: String?,
        govBrTokenExpiraEm: Instant?,
    ): List<SinalSintomaSinanDto> {
        // Without an active token this returns an empty list right away, and SINAN is never
        // called.
        val govBrTokenAtivo = govBrService.getAccessTokenAtivo(govBrToken, govBrTokenExpiraEm)
            ?: return emptyList()
        val resultado = sinanWebClientService.getSinaisSintomas(municipioId, govBrTokenAtivo)

        // Used as an expression, this when must be exhaustive, so a new SinanApiResultado variant
        // would stop compiling here until it is handled. Every non-success outcome collapses to an
        // empty list, so callers cannot tell a failure from an empty catalog.
        return when (resultado) {
            is Sucesso -> resultado.corpo.map { SinalSintomaSinanDto(it.codigo, it.nome) }
            is Rejeitado -> emptyList()
            is TokenGovBrRecusado -> emptyList()
            is CertificadoRecusado -> emptyList()
            is Indisponivel -> emptyList()
        }
    }

    /**
     * Enfileira o envio da Notificação SINAN para uma Task em segundo plano,
     * desde que a Integração SINAN esteja habilitada e seja possível obter
     * um token de acesso ao Gov.br ativo.
     */
    fun enviarNotificacao(atendimentoProfissionalId: Long, principalDto: PrincipalDto) {
        // With the flag off or no active token, the method returns silently: nothing is queued and
        // no error is logged.
        if (!flags.isEnabled(FlagPath.API_SINAN)) return

        val govBrToken = govBrService.getAccessTokenAtivo(
            principalDto.govBrAccessToken,
            principalDto.accessTokenExpiresAt,
        ) ?: return

        // The principal's municipioId must be non-null; a null one throws here on the caller's
        // thread, before any task is queued.
        val municipioId = principalDto.acesso.municipioId!!

        // The token and municipioId are captured now, so the task does not read principalDto
        // later; the caller returns without waiting for the send.
        sinanThreadPool.execute {
            salvarEnvioNotificacao(atendimentoProfissionalId, municipioId, govBrToken)
        }
    }

    /**
     * Consulta a situação do envio da Notificação SINAN em processamento do
     * Atendimento Profissional informado e atualiza o registro local; não
     * altera o registro quando o servidor do SINAN não retornar a consulta.
     */
    fun sincronizarSituacao(atendimentoProfissionalId: Long, principalDto: PrincipalDto) {
        if (!flags.isEnabled(FlagPath.API_SINAN)) return

        val govBrToken = govBrService.getAccessTokenAtivo(
            principalDto.govBrAccessToken,
            principalDto.accessTokenExpiresAt,
        ) ?: return

        // Any exception from lookup, remote call or recording is logged via SinanErrorLog and not
        // rethrown to the caller.
        try {
            // Only an envio still in processing is synced; if there is none, the method ends
            // without a remote call.
            val envio = notificacaoSinanEnvioService.getEnvioEmProcessamento(atendimentoProfissionalId) ?: return
            val municipioId = principalDto.acesso.municipioId

            val resultado = sinanWebClientService.getNotificacaoByProtocolo(
                municipioId,
                govBrToken,
                envio.protocolo,
            )

            // The !! is inside the try, so a null municipioId is caught and logged by the catch
            // below.
            registrarResultadoConsulta(envio, municipioId!!, resultado)
        } catch (e: Exception) {
            log.error(
                "Falha ao sincronizar a situação da notificação SINAN do atendimento profissional {}: {}",
                atendimentoProfissionalId,
                SinanErrorLog.describe(e),
            )
        }
    }

    /**
     * Only Sucesso updates the stored envio; rejections, token or certificate refusals and outages
     * are just logged, so the envio stays in processing and can be synced again later.
     */
    private fun registrarResultadoConsulta(
        envio: NotificacaoSinanEnvio,
        municipioId: Long,
        resultado: SinanApiResultado<RespostaConsultaSinanApiDto>,
    ) {
        when (resultado) {
            is Sucesso -> notificacaoSinanEnvioService.registrarConsulta(envio, resultado.corpo)
            is Rejeitado -> log.warn(
                "SINAN recusou a consulta do protocolo {}: HTTP {} (correlationId={})",
                envio.protocolo,
                resultado.httpStatus,
                resultado.correlationId,
            )
            is TokenGovBrRecusado -> log.error(
                "SINAN recusou o token gov.br na consulta do protocolo {} (correlationId={})",
                envio.protocolo,
                resultado.correlationId,
            )
            is CertificadoRecusado -> log.warn(
                "Certificado SINAN do município {} indisponível na consulta do protocolo {}",
                municipioId,
                envio.protocolo,
            )
            is Indisponivel -> log.warn(
                "SINAN indisponível na consulta do protocolo {}: HTTP {} (correlationId={})",
                envio.protocolo,
                resultado.httpStatus,
                resultado.correlationId,
            )
        }
    }

    // Executado no sinanThreadPool a partir de enviarNotificacao
    internal fun salvarEnvioNotificacao(atendimentoProfissionalId: Long, municipioId: Long, govBrToken: String) {
        try {
            // A null pending envio means there is nothing to send, and the task ends without
            // contacting SINAN.
            val envioPendente = notificacaoSinanEnvioService.montarEnvioPendente(atendimentoProfissionalId) ?: return
            val resultado = sinanWebClientService.sendNotificacao(municipioId, govBrToken, envioPendente.request)
            // The stored envio id comes from the pending envio, so the outcome is recorded on the
            // same record that produced the request.
            registrarResultadoEnvio(envioPendente.notificacaoSinanEnvioId, atendimentoProfissionalId, municipioId, resultado)
        } catch (e: Exception) {
            log.error(
                "Falha ao enviar a notificação SINAN do atendimento profissional {}: {}",
                atendimentoProfissionalId,
                SinanErrorLog.describe(e),
            )
        }
    }

    private fun registrarResultadoEnvio(
        envioId: Long,
        atendimentoProfissionalId: Long,
        municipioId: Long,
        resultado: SinanApiResultado<RespostaSinanApiDto>,
    ) {
        // Sucesso records receipt and Rejeitado records the rejection error, so both change the
        // stored envio. The other three outcomes only log, with token and certificate refusals at
        // error level and outages at warn, and leave the record unchanged.
        when (resultado) {
            is Sucesso -> notificacaoSinanEnvioService.registrarRecebimento(envioId, resultado.corpo)
            is Rejeitado -> notificacaoSinanEnvioService.registrarRejeicao(envioId, resultado.erro)
            is TokenGovBrRecusado -> log.error(
                "SINAN recusou o token gov.br no envio da notificação do atendimento profissional {} (correlationId={})",
                atendimentoProfissionalId,
                resultado.correlationId,
            )
            is CertificadoRecusado -> log.error(
                "Certificado SINAN do município {} indisponível no envio da notificação do atendimento profissional {}",
                municipioId,
                atendimentoProfissionalId,
            )
            is Indisponivel -> log.warn(
                "SINAN indisponível no envio da notificação do atendimento profissional {}: HTTP {} (correlationId={})",
                atendimentoProfissionalId,
                resultado.httpStatus,
                resultado.correlationId,
            )
        }
    }

    /**
     * One logger is shared by all instances and by the pool tasks, which run methods of this
     * class.
     */
    companion object {
        @JvmStatic
        private val log = LoggerFactory.getLogger(SinanApiService::class.java)
    }
}
