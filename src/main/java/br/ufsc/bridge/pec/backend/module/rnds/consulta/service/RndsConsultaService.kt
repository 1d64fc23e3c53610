/*
 * Runs one municipality's vaccination-calendar query cycle against the RNDS consumption server,
 * one batch at a time. Each pass rereads the control record for the cursor, cutoff date and last
 * load marker, fetches the next batch of children, sends their CPFs and hands the response to the
 * batch processor. The cursor is always reread from the control record, so the next batch is
 * chosen only by what that record holds after the previous batch was processed. An empty batch
 * closes the cycle and returns null. Any failure is recorded through registrarFalha with a delay
 * chosen by failure type, and its result is returned.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.service

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.module.rnds.consulta.command.CriancasAteDoisAnosComCpfByMunicipioIdQuery
import br.ufsc.bridge.pec.backend.security.exception.HttpUnauthorized
import br.ufsc.bridge.pec.model.rnds.ConfiguracaoServidorConsumoRnds
import java.time.Duration
import java.time.Instant
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.web.reactive.function.client.WebClientRequestException
import org.springframework.web.reactive.function.client.WebClientResponseException

@Service
class RndsConsultaService(
    private val webClient: RndsConsultaWebClient,
    private val loteQuery: CriancasAteDoisAnosComCpfByMunicipioIdQuery,
    private val controleService: ControleCalendarioVacinalRndsService,
    private val processarLoteService: ProcessarLoteCalendarioVacinalService,
    private val bridgeProperties: BridgeProperties,
) {

    private val logger = LoggerFactory.getLogger(javaClass)

    /**
     * Executa o ciclo de consulta do calendário vacinal, lote a lote, até o fim ou até uma falha.
     *
     * @return `null` quando o ciclo termina normalmente; em caso de falha, o instante devolvido pelo
     *   registro da falha no controle.
     */
    fun consultarDadosCalendarioVacinacao(configuracao: ConfiguracaoServidorConsumoRnds): Instant? {
        val municipioId = configuracao.localidade.id

        try {
            while (true) {
                // Read again on every pass so that the cursor, cutoff and ultimaCarga reflect what
                // the previous batch's processing stored.
                val atual = controleService.getControleCalendarioVacinalRnds(municipioId!!)
                val dataCorteCiclo = atual.dataCorteCiclo
                val cursorPorId = atual.ultimoCidadaoVinculacaoEquipeId
                val tamanhoLote = bridgeProperties.rnds.consulta.tamanhoLote

                // Keyset-style paging: the batch starts after cursorPorId and holds at most
                // tamanhoLote rows, all bounded by the cycle's cutoff date.
                val lote = loteQuery.execute(
                    municipioId,
                    cursorPorId,
                    tamanhoLote,
                    dataCorteCiclo!!,
                )

                if (lote.isEmpty()) {
                    // Não há mais crianças a consultar: encerra o ciclo.
                    controleService.finalizarCiclo(municipioId)
                    logger.info("Ciclo de consulta RNDS calendário vacinal finalizado com sucesso para o município $municipioId.")
                    return null
                }

                val cpfs = lote.map { it.cpf }
                // A non-2xx status or a connection error thrown here ends the loop in one of the
                // catch blocks below, so the failed batch is not processed.
                val resposta = webClient.consultar(configuracao, cpfs, atual.ultimaCarga)
                processarLoteService.execute(municipioId, lote, resposta)
            }
        } catch (ex: WebClientResponseException.TooManyRequests) {
            logger.warn("Consulta RNDS calendário vacinal interrompida para o município $municipioId: servidor no limite de consultas simultâneas.", ex)
            return controleService.registrarFalha(municipioId!!, retryAfterOuBackoffPadrao(ex), ex.message)
        } catch (ex: WebClientResponseException) {
            // Server errors are recorded with the default backoff; any other rejected status, such
            // as a 400, falls through with a null delay.
            if (ex.statusCode.is5xxServerError) {
                logger.warn("Consulta RNDS calendário vacinal interrompida para o município $municipioId: erro no servidor.", ex)
                return controleService.registrarFalha(municipioId!!, backoffPadrao(), ex.message)
            }
            logger.error("Consulta RNDS calendário vacinal abortada para o município $municipioId: requisição rejeitada (${ex.statusCode}).", ex)
            return controleService.registrarFalha(municipioId!!, null, ex.message)
        } catch (ex: WebClientRequestException) {
            logger.warn("Consulta RNDS calendário vacinal interrompida para o município $municipioId: falha de conexão.", ex)
            return controleService.registrarFalha(municipioId!!, backoffPadrao(), ex.message)
        } catch (ex: HttpUnauthorized) {
            logger.error("Consulta RNDS calendário vacinal abortada para o município $municipioId: credenciais rejeitadas pelo servidor.", ex)
            return controleService.registrarFalha(municipioId!!, null, ex.message)
        } catch (ex: Exception) {
            logger.error("Consulta RNDS calendário vacinal interrompida para o município $municipioId: erro inesperado.", ex)
            return controleService.registrarFalha(municipioId!!, backoffPadrao(), ex.message)
        }
    }

    /**
     * A header of "120" gives 120 seconds; a missing header or a non-numeric value such as an HTTP
     * date makes toLongOrNull return null, so the configured backoff is used.
     */
    private fun retryAfterOuBackoffPadrao(ex: WebClientResponseException.TooManyRequests): Duration {
        val header = ex.headers.getFirst("Retry-After")
        val segundos = header?.toLongOrNull()
        return if (segundos != null) Duration.ofSeconds(segundos) else backoffPadrao()
    }

    /**
     * With backoffMinutos set to 15, this yields a delay of 15 minutes.
     */
    private fun backoffPadrao() = Duration.ofMinutes(bridgeProperties.rnds.consulta.backoffMinutos)
}
