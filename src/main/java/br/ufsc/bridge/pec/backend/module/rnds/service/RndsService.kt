/*
 * Sends health records to the RNDS and keeps each record's local send status in step with the
 * answer it gets. Two scheduled tasks drive the work. One pages pending records from the database
 * into the shared RndsEnvioQueue, with never-sent records first. The other drains that queue and
 * hands each record to rndsThreadPool for enviarRegistroRnds, which turns the HTTP result or
 * exception into a StatusEnvioRndsEnum, updates the municipality's connection status and may
 * report to Sentry. Rectification takes pending records off the queue and deletes sent ones
 * remotely before changing any local row.
 */
package br.ufsc.bridge.pec.backend.module.rnds.service

import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.app.config.sentry.rnds.RndsSentryHub
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.integration.RndsPecService
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.command.ConfiguracaoCertificadoHabilitadoQuery
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.StatusConexaoRndsEnum
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.StatusConexaoRndsEnum.CONEXAO_BEM_SUCEDIDA
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.StatusConexaoRndsEnum.SEM_CONEXAO
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.RndsWebClientService
import br.ufsc.bridge.pec.backend.module.endereco.command.LocalidadeByUnidadeSaudeIdQuery
import br.ufsc.bridge.pec.backend.module.rnds.command.EnvioRndsAssinaturaStatusUpdateByEnvioRndsId
import br.ufsc.bridge.pec.backend.module.rnds.command.EnvioRndsByAtendProfQuery
import br.ufsc.bridge.pec.backend.module.rnds.command.EnvioRndsByIdQuery
import br.ufsc.bridge.pec.backend.module.rnds.command.EnvioRndsRetificacaoDelete
import br.ufsc.bridge.pec.backend.module.rnds.command.EnvioRndsRetificacaoStatusUpdate
import br.ufsc.bridge.pec.backend.module.rnds.command.EnvioRndsStatusUpdate
import br.ufsc.bridge.pec.backend.module.rnds.command.ResumoEnviosRndsQuery
import br.ufsc.bridge.pec.backend.module.rnds.command.RndsHabilitadoQuery
import br.ufsc.bridge.pec.backend.module.rnds.command.RndsRegistrosPendentesIterator
import br.ufsc.bridge.pec.backend.module.rnds.exception.RndsFalhaAoDeletarException
import br.ufsc.bridge.pec.backend.module.rnds.exception.RndsRegistroEmUsoException
import br.ufsc.bridge.pec.backend.module.rnds.model.EnviosRndsRetificacaoDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ErrosRndsEnum
import br.ufsc.bridge.pec.backend.module.rnds.model.ResumoEnviosRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.utils.RndsErroUtils
import br.ufsc.bridge.pec.backend.module.unidadesaude.service.UnidadeSaudeService
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.RequestLatencyMetricsUtils
import br.ufsc.bridge.pec.model.configuracao.EnvioRnds
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum.DADOS_INVALIDOS
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum.ENVIADO
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum.ERRO
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum.ERRO_AUTENTICACAO
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum.FALHA_CONEXAO
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum.NAO_ENVIADO
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum.RETIFICADO
import br.ufsc.bridge.pec.model.enums.StatusEnvioRndsEnum.RETIFICANDO
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum
import br.ufsc.bridge.pec.model.enums.TipoRegistroRndsEnum.VACINA

import com.fasterxml.jackson.databind.ObjectMapper

import io.netty.handler.timeout.ReadTimeoutException

import java.time.Clock
import java.time.Duration
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ThreadPoolExecutor

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.boot.context.event.ApplicationReadyEvent
import org.springframework.boot.info.BuildProperties
import org.springframework.context.event.EventListener
import org.springframework.http.HttpStatus
import org.springframework.http.HttpStatus.CREATED
import org.springframework.http.HttpStatus.NO_CONTENT
import org.springframework.http.HttpStatus.UNAUTHORIZED
import org.springframework.http.HttpStatus.UNPROCESSABLE_ENTITY
import org.springframework.scheduling.TaskScheduler
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional
import org.springframework.web.reactive.function.client.WebClientResponseException

@Component
class RndsService(
    private val configuracao: Configuracao,
    private val rndsWebClientService: RndsWebClientService,
    private val rndsHabilitadoQuery: RndsHabilitadoQuery,
    private val resumoEnviosRndsQuery: ResumoEnviosRndsQuery,
    private val envioRndsByIdQuery: EnvioRndsByIdQuery,
    private val certificadoHabilitadoQuery: ConfiguracaoCertificadoHabilitadoQuery,
    private val envioRndsStatusUpdate: EnvioRndsStatusUpdate,
    private val reprocessamentoRegistroRndsService: ReprocessamentoRegistroRndsService,
    private val envioRndsAssinaturaStatusUpdateByEnvioRndsId: EnvioRndsAssinaturaStatusUpdateByEnvioRndsId,
    private val envioQueue: RndsEnvioQueue,
    private val mapper: ObjectMapper,
    private val scheduler: TaskScheduler,
    private val rndsThreadPool: ThreadPoolExecutor,
    private val registrosPendentesIterator: RndsRegistrosPendentesIterator,
    private val envioRndsByAtendProfQuery: EnvioRndsByAtendProfQuery,
    private val envioRndsRetificacaoStatusUpdate: EnvioRndsRetificacaoStatusUpdate,
    private val envioRndsRetificacaoDelete: EnvioRndsRetificacaoDelete,
    private val instrumentationService: InstrumentationService,
    private val rndsSentryHub: RndsSentryHub,
    private val localidadeByUnidadeSaudeIdQuery: LocalidadeByUnidadeSaudeIdQuery,
    private val unidadeSaudeService: UnidadeSaudeService,
    private val clock: Clock,
    private val buildProperties: BuildProperties,
    private val bridgeProperties: BridgeProperties
) : RndsPecService {

    private val logger: Logger = LoggerFactory.getLogger(RndsService::class.java)
    // Handle of the queue-draining task. It is null until the task is first created, and it keeps
    // the cancelled future afterwards, so createRotinaEnvio can tell that it must schedule again.
    private var scheduleEnvio: ScheduledFuture<*>? = null
    // Handle of the task that refills the queue, with the same null-or-cancelled rule as
    // scheduleEnvio.
    private var scheduleRegistrosPendentes: ScheduledFuture<*>? = null
    // One latency tracker serves every send on the thread pool. Calls to start and finish bracket
    // the remote request, and format() supplies the latency value sent to Sentry.
    private val requestLatencyMetricsUtils = RequestLatencyMetricsUtils(clock)
    // Stored on the record for every failure that arrives as an exception, whatever the exception
    // type.
    private val SEM_CONEXAO_RNDS_MSG = "Não foi possível se conectar ao servidor da RNDS"

    fun getEnvioRndsById(envioRndsId: Long): EnvioRnds? = envioRndsByIdQuery.execute(envioRndsId)

    // A municipality with no certificate configuration counts as disabled.
    fun isRndsHabilitado(municipioId: Long) = certificadoHabilitadoQuery.execute(municipioId)?.rndsHabilitado ?: false

    // Drains the queue until it reports empty, and a null retrieve is skipped so the loop polls
    // again. Sending happens on rndsThreadPool, so this method returns once every record has been
    // submitted, not once it has been sent.
    fun consomeFila() {
        while (envioQueue.isNotEmpty()) {
            val rnds = envioQueue.retrieve() ?: continue
            // A record whose municipality has an expired certificate is taken off the queue and is
            // not submitted in this pass.
            if (StatusConexaoRndsEnum.CERTIFICADO_EXPIRADO != rndsWebClientService.getStatusConexaoRnds(rnds.idMunicipio)) {
                rndsThreadPool.execute { enviarRegistroRnds(rnds) }
            }
        }
    }

    // Walks the pages given by executeMinMax and adds each pending record to the queue. It stops
    // at the first add call that returns false, which is taken to mean the queue has no room.
    fun inserirRegistrosPendentesNaFila() {
        val pagination = registrosPendentesIterator.executeMinMax()
        for (page in pagination) {
            var cabeMais = true
            registrosPendentesIterator.execute(page).forEach {
                // forEach is inline, so this return leaves the whole method and not only the
                // current element.
                if (!cabeMais) return

                // Registros ainda não enviados vão para o início da fila
                cabeMais = (it.statusEnvio == NAO_ENVIADO).isTrue { envioQueue.addToStart(it) }
                    ?: envioQueue.addToQueue(it)
            }
            // Handles the case where the last element of a page filled the queue, so no later page
            // is read.
            if (!cabeMais) return
        }
    }

    // Sends one record synchronously on the calling thread. The finally block drops its id from
    // the queue's list at the end, whatever the outcome.
    fun enviarRegistroRnds(envioRnds: EnvioRnds) {
        try {
            // A record waiting for reprocessing gets a rebuilt payload, and a signed record
            // carries raw bytes that are read as UTF-8 text. Otherwise jsonEnvio holds a JSON
            // string literal, which Jackson decodes into the bare JSON text.
            val json = if (StatusEnvioRndsEnum.AGUARDANDO_REPROCESSAMENTO == envioRnds.statusEnvio) {
                atualizarJson(envioRnds)
            } else if (envioRnds.isAssinado) {
                String(envioRnds.jsonEnvio)
            } else {
                mapper.readValue(envioRnds.jsonEnvio, String::class.java)
            }

            requestLatencyMetricsUtils.start()
            val responseDto = rndsWebClientService.enviarRegistroRnds(envioRnds.idMunicipio, envioRnds.cnsProfissional, json)
            requestLatencyMetricsUtils.finish()

            // Looked up once here and reused by every branch that is not a success.
            val possivelSolucaoByMensagemErro =
                ErrosRndsEnum.getPossivelSolucaoByErrorMessage(responseDto.errorMessage)
            when (responseDto.httpStatus) {
                CREATED -> {
                    // The RNDS id is the last path segment of the first Location header value, and
                    // the record is marked as sent with no resend needed.
                    envioRndsStatusUpdate.execute(envioRnds.id!!, ENVIADO, false, extractId(responseDto.location[0]))
                    instrumentationService.executeCountMeasuring("RNDS: ${envioRnds.tipoRegistro.descricao} enviado com sucesso através da api")
                    // Only a success that needed more than one attempt is reported, so repeated
                    // failures become visible, while a first-try success stays quiet.
                    if (envioRnds.numeroTentativasEnvio > 1) {
                        sendRndsMessageToSentry(
                            erro          = ENVIADO,
                            errorMessage  = "RNDS: ${envioRnds.tipoRegistro.descricao} enviado com sucesso através da api, após ${envioRnds.numeroTentativasEnvio} tentativas",
                            coUnicoAtendProf = envioRnds.coUnicoAtendProf,
                            httpStatus    = responseDto.httpStatus.value(),
                            latenciaEnvioEmSegundos = requestLatencyMetricsUtils.format()
                        )
                    }
                    // Any HTTP answer, even an error, shows the server was reachable, so every
                    // status branch marks the connection as successful.
                    rndsWebClientService.changeStatusConexaoRnds(
                        CONEXAO_BEM_SUCEDIDA,
                        envioRnds.idMunicipio
                    )
                }
                UNAUTHORIZED  -> {
                    // Whether the record goes back to the resend pool depends on the error
                    // message, not on the status code.
                    val necessitaEnvio = RndsErroUtils.isReenvioPermitido(responseDto.errorMessage)
                    envioRndsStatusUpdate.execute(
                        envioRnds.id!!,
                        ERRO_AUTENTICACAO,
                        necessitaEnvio,
                        null,
                        responseDto.errorMessage,
                        possivelSolucaoByMensagemErro
                    )
                    sendRndsMessageToSentry(
                        erro          = ERRO_AUTENTICACAO,
                        errorMessage  = responseDto.errorMessage,
                        coUnicoAtendProf = envioRnds.coUnicoAtendProf,
                        httpStatus    = responseDto.httpStatus.value(),
                        latenciaEnvioEmSegundos = requestLatencyMetricsUtils.format()
                    )
                    rndsWebClientService.changeStatusConexaoRnds(
                        CONEXAO_BEM_SUCEDIDA,
                        envioRnds.idMunicipio
                    )
                    // For this error code the SSL token is renewed and the record is put back at
                    // the front of the queue, so it is sent again with the new token.
                    if (responseDto.errorMessage?.contains(ErrosRndsEnum.EHR_ERR882.codigoErro) == true) {
                        rndsWebClientService.getSslToken(envioRnds.idMunicipio)
                        envioQueue.addToStart(envioRnds)
                    }
                }
                UNPROCESSABLE_ENTITY -> {
                    val necessitaEnvio = RndsErroUtils.isReenvioPermitido(responseDto.errorMessage)
                    // Invalid-data answers are stored as DADOS_INVALIDOS, together with the
                    // message and the suggested fix found for it.
                    envioRndsStatusUpdate.execute(
                        envioRnds.id!!,
                        DADOS_INVALIDOS,
                        necessitaEnvio,
                        null,
                        responseDto.errorMessage,
                        possivelSolucaoByMensagemErro
                    )
                    sendRndsMessageToSentry(
                        erro          = DADOS_INVALIDOS,
                        errorMessage  = responseDto.errorMessage,
                        coUnicoAtendProf = envioRnds.coUnicoAtendProf,
                        httpStatus    = responseDto.httpStatus.value(),
                        latenciaEnvioEmSegundos = requestLatencyMetricsUtils.format()
                    )
                    rndsWebClientService.changeStatusConexaoRnds(
                        CONEXAO_BEM_SUCEDIDA,
                        envioRnds.idMunicipio
                    )
                }
                else                 -> {
                    // Every other status, including server errors, is stored as a generic ERRO.
                    val necessitaEnvio = RndsErroUtils.isReenvioPermitido(responseDto.errorMessage)
                    envioRndsStatusUpdate.execute(
                        envioRnds.id!!,
                        ERRO,
                        necessitaEnvio,
                        null,
                        responseDto.errorMessage,
                        possivelSolucaoByMensagemErro
                    )
                    sendRndsMessageToSentry(
                        erro          = ERRO,
                        errorMessage  = responseDto.errorMessage,
                        coUnicoAtendProf = envioRnds.coUnicoAtendProf,
                        httpStatus    = responseDto.httpStatus.value(),
                        latenciaEnvioEmSegundos = requestLatencyMetricsUtils.format()
                    )
                    rndsWebClientService.changeStatusConexaoRnds(
                        CONEXAO_BEM_SUCEDIDA,
                        envioRnds.idMunicipio
                    )
                }
            }
        } catch (e: ReadTimeoutException) {
            // A timeout counts as a connection failure. The record is always marked for resend,
            // Sentry receives a fixed 503 and the municipality is flagged as having no connection.
            requestLatencyMetricsUtils.finish()
            logger.error(e.message, e)
            envioRndsStatusUpdate.execute(
                envioRnds.id!!,
                FALHA_CONEXAO,
                true,
                null,
                SEM_CONEXAO_RNDS_MSG,
                ErrosRndsEnum.POSSIVEL_SOLUCAO_SEM_CONEXAO_RNDS_MSG)
            sendRndsMessageToSentry(
                erro          = FALHA_CONEXAO,
                errorMessage  = SEM_CONEXAO_RNDS_MSG,
                coUnicoAtendProf = envioRnds.coUnicoAtendProf,
                httpStatus    = 503,
                latenciaEnvioEmSegundos = requestLatencyMetricsUtils.format()
            )
            rndsWebClientService.changeStatusConexaoRnds(SEM_CONEXAO, envioRnds.idMunicipio)
        }catch (e: WebClientResponseException){
            // Error responses raised as WebClientResponseException take the same path as a
            // timeout.
            requestLatencyMetricsUtils.finish()
            logger.error(e.message, e)
            envioRndsStatusUpdate.execute(
                envioRnds.id!!,
                FALHA_CONEXAO,
                true,
                null,
                SEM_CONEXAO_RNDS_MSG,
                ErrosRndsEnum.POSSIVEL_SOLUCAO_SEM_CONEXAO_RNDS_MSG)
            sendRndsMessageToSentry(
                erro          = FALHA_CONEXAO,
                errorMessage  = SEM_CONEXAO_RNDS_MSG,
                coUnicoAtendProf = envioRnds.coUnicoAtendProf,
                httpStatus    = 503,
                latenciaEnvioEmSegundos = requestLatencyMetricsUtils.format()
            )
            rndsWebClientService.changeStatusConexaoRnds(SEM_CONEXAO, envioRnds.idMunicipio)
        } catch (e: Exception) {
            // Any other exception is stored as ERRO, including one thrown while the JSON is built
            // before the request. It is still flagged for resend and still marks the municipality
            // as having no connection.
            requestLatencyMetricsUtils.finish()
            logger.error(e.message, e)
            envioRndsStatusUpdate.execute(
                envioRnds.id!!,
                ERRO,
                true,
                null,
                SEM_CONEXAO_RNDS_MSG,
                ErrosRndsEnum.POSSIVEL_SOLUCAO_SEM_CONEXAO_RNDS_MSG)
            sendRndsMessageToSentry(
                erro          = ERRO,
                errorMessage  = SEM_CONEXAO_RNDS_MSG,
                coUnicoAtendProf = envioRnds.coUnicoAtendProf,
                httpStatus    = 503,
                latenciaEnvioEmSegundos = requestLatencyMetricsUtils.format()
            )
            rndsWebClientService.changeStatusConexaoRnds(SEM_CONEXAO, envioRnds.idMunicipio)
        } finally {
            // Runs after success and after every caught failure, so the id is dropped from the
            // queue's list after each attempt.
            envioQueue.removeFromList(envioRnds.id!!)
        }
    }

    private fun sendRndsMessageToSentry(
        erro: StatusEnvioRndsEnum,
        errorMessage: String?,
        coUnicoAtendProf: String,
        httpStatus: Int,
        latenciaEnvioEmSegundos : String?
    ) {
        // Nothing is looked up or sent unless the Sentry hub is enabled. Tags come from the unit
        // and locality behind the attendance uuid. When there is no error message, the event
        // message falls back to the status description and tagErro is null.
        rndsSentryHub.enabled().isTrue {
            val unidadeSaude = unidadeSaudeService.getUnidadeSaudeByAtendProfUuid(coUnicoAtendProf)
            val cnes = unidadeSaude.cnes
            val localidade = localidadeByUnidadeSaudeIdQuery.execute(unidadeSaude.id!!)
            val tagErro = errorMessage?.let { RndsErroUtils.identificarTagErroByRndsErrorMessage(it) }
            rndsSentryHub.captureError(errorMessage ?: erro.descricao, listOf(
                "erro"  to erro.descricao,
                "municipio"        to localidade.nome,
                "cnes"             to cnes,
                "coUnicoAtendProf" to coUnicoAtendProf,
                "coIbge"           to localidade.ibge,
                "statusErroPec"    to erro.toString(),
                "latenciaEnvioEmSegundos" to latenciaEnvioEmSegundos,
                "versaoPec"        to buildProperties.version,
                "httpStatus"       to httpStatus.toString(),
                "tagErro"          to tagErro
            ))
        }
    }

    // Vaccination records and records of every other type are rebuilt by different reprocessing
    // routines.
    private fun atualizarJson(envioRnds: EnvioRnds): String =
        if (VACINA == envioRnds.tipoRegistro) reprocessamentoRegistroRndsService.reprocessarRegistroVacinacaoRnds(
            envioRnds
        )
        else reprocessamentoRegistroRndsService.reprocessarRegistroAtendimentoRnds(envioRnds)

    // Takes the text after the last slash, so "x/y/123" yields "123". A string with no slash comes
    // back whole, because lastIndexOf then gives -1 and the substring starts at 0.
    fun extractId(id: String) = id.substring(id.lastIndexOf("/") + 1)

    // Reads the counts of the five listed statuses from the query result by status key. Other
    // statuses, such as RETIFICADO or RETIFICANDO, are not summarised.
    fun loadResumoEnviosRnds(tipoRegistroRnds: TipoRegistroRndsEnum, idMunicipio: Long): ResumoEnviosRndsDto =
        resumoEnviosRndsQuery.execute(tipoRegistroRnds, idMunicipio).let {
            ResumoEnviosRndsDto(
                qtdEnviado = it[ENVIADO],
                qtdNaoEnviado = it[NAO_ENVIADO],
                qtdFalhaConexao = it[FALHA_CONEXAO],
                qtdDadosInvalidos = it[DADOS_INVALIDOS],
                qtdErro = it[ERRO]
            )
        }

    fun createRotinaEnvio() {
        // A task is scheduled only if none exists or the previous one was cancelled, and only when
        // internet access is enabled in the configuration. With a fixed delay the interval runs
        // from the end of one run to the start of the next, so runs of this task do not overlap.
        if (scheduleEnvio == null || scheduleEnvio?.isCancelled == true) {
            if (configuracao[Configuracao.internetHabilitada])
                scheduleEnvio = scheduler.scheduleWithFixedDelay(
                    this::consomeFila,
                    Duration.ofSeconds(
                        bridgeProperties.rnds.intervaloEnvioEmSegundos
                    )
                )
        }
    }

    fun createRotinaRegistrosPendentes() {
        // Same guard as createRotinaEnvio, but the interval is read in minutes.
        if (scheduleRegistrosPendentes == null || scheduleRegistrosPendentes?.isCancelled == true) {
            if (configuracao[Configuracao.internetHabilitada])
                scheduleRegistrosPendentes = scheduler.scheduleWithFixedDelay(
                    this::inserirRegistrosPendentesNaFila,
                    Duration.ofMinutes(
                        bridgeProperties.rnds.intervaloPopularFilaEmMinutos
                    )
                )
        }
    }

    // Runs when the application is ready and creates both tasks only if the RNDS is enabled.
    @EventListener(ApplicationReadyEvent::class)
    fun createRotinas() {
        if (rndsHabilitadoQuery.execute()) {
            createRotinaEnvio()
            createRotinaRegistrosPendentes()
        }
    }

    // cancel(false) lets a run already in progress finish. The cancelled handles stay in the
    // fields, which is what lets the create methods schedule again later.
    fun cancelRotinasAndClearQueue() {
        scheduleEnvio?.apply {
            cancel(false)
        }

        scheduleRegistrosPendentes?.apply {
            cancel(false)
        }

        envioQueue.clear()
    }

    // Deletes one record remotely. If the first answer is 401 carrying the EHR_ERR882 code, it
    // renews the SSL token and tries exactly once more, then returns the second answer as it is.
    fun deletarRegistro(
        municipioId: Long,
        idRnds: String,
        cnsProfissional: String
    ): HttpStatus {
        var responseDto = rndsWebClientService.deletarRegistro(municipioId, idRnds, cnsProfissional)
        if (UNAUTHORIZED == responseDto.httpStatus && responseDto.errorMessage?.contains(ErrosRndsEnum.EHR_ERR882.codigoErro) == true) {
            rndsWebClientService.getSslToken(municipioId)
            responseDto = rndsWebClientService.deletarRegistro(municipioId, idRnds, cnsProfissional)
        }

        return responseDto.httpStatus
    }

    // Returns the records found for the attendance after they have been removed from the RNDS and
    // updated locally. A failed remote deletion throws before anything is returned.
    @Throws(RndsRegistroEmUsoException::class, RndsFalhaAoDeletarException::class)
    fun inativarAtendimentoRnds(
        atendProfId: Long,
        municipioId: Long,
        cnsProfissional: String
    ): List<EnviosRndsRetificacaoDto> {
        return envioRndsByAtendProfQuery.execute(atendProfId)
            .also { excluirRegistrosRnds(it, municipioId, cnsProfissional) }
    }

    // The order of steps matters. Pending records are first pulled from the queue and marked
    // RETIFICANDO so the sender does not send them during deletion. Sent records are then deleted
    // remotely, and local rows change only after every remote delete has been accepted.
    fun excluirRegistrosRnds(
        enviosRnds: List<EnviosRndsRetificacaoDto>,
        municipioId: Long,
        cnsProfissional: String
    ) {
        if (enviosRnds.isNotEmpty()) {
            val idsRetificando = updateNaoEnviadoParaRetificando(enviosRnds)
            val idRndsToStatusDelete = deleteEnviadosDaRnds(municipioId, cnsProfissional, enviosRnds)
            // Both 204 and 422 count as accepted. Any other status reverts the pending records to
            // NAO_ENVIADO, logs each id with its status and throws. With no remote ids the map is
            // empty, and all() passes.
            if (!idRndsToStatusDelete.values.all {
                    it == NO_CONTENT
                            || it == UNPROCESSABLE_ENTITY
                }) {

                envioRndsRetificacaoStatusUpdate.execute(idsRetificando, NAO_ENVIADO)
                logger.error(idRndsToStatusDelete.entries.joinToString(System.lineSeparator()) {
                    String.format(
                        "[%s] %s",
                        it.key,
                        it.value
                    )
                })
                throw RndsFalhaAoDeletarException()
            }
            // Example: A was sent and has an idRnds, B is pending. B becomes RETIFICANDO and A's
            // remote delete returns 204. A is then kept and marked RETIFICADO, while B's row is
            // deleted.
            enviosRnds.run {
                val (toUpdate, toDelete) = this.partition { it.status == ENVIADO }
                envioRndsRetificacaoDelete.execute(toDelete.map { it.id })
                envioRndsRetificacaoStatusUpdate.execute(toUpdate.map { it.id }, RETIFICADO)
            }
        }
    }

    private fun deleteEnviadosDaRnds(
        municipioId: Long,
        cnsProfissional: String,
        enviosRnds: List<EnviosRndsRetificacaoDto>
    ): Map<String, HttpStatus> {
        // Only records that have an RNDS id are deleted remotely. If an id repeats, it is deleted
        // once per occurrence, but the map keeps only the last status.
        val enviados = enviosRnds.map { it.idRnds }.filterNotNull()
        val idRndsToStatusDelete = mutableMapOf<String, HttpStatus>()
        if (enviados.isNotEmpty())
            enviados.forEach {
                idRndsToStatusDelete[it] = deletarRegistro(municipioId, it, cnsProfissional)
            }
        return idRndsToStatusDelete
    }

    // Selects the records flagged for resend, whatever their status, removes them from the queue
    // and marks them RETIFICANDO. It returns their ids so the caller can revert them if a remote
    // delete fails.
    private fun updateNaoEnviadoParaRetificando(enviosRnds: List<EnviosRndsRetificacaoDto>) =
        enviosRnds
            .filter { it.necessitaEnvio }
            .map { it.id }.also {
                if (it.isNotEmpty()) {
                    removeFilaEnvio(it)
                    envioRndsRetificacaoStatusUpdate.execute(it, RETIFICANDO)
                }
            }

    // Removes each id from the queue one call at a time.
    fun removeFilaEnvio(ids: List<Long>) = ids.forEach { envioQueue.removeById(it) }

    // Runs the signature update for the record inside a single transaction.
    @Transactional
    fun atualizarBundleAssinado(envioRndsId: Long, jsonAssinado: ByteArray) {
        envioRndsAssinaturaStatusUpdateByEnvioRndsId.execute(envioRndsId, jsonAssinado)
    }
}
