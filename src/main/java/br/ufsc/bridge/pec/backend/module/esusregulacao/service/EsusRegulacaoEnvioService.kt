/*
 * Sends an attendance's pending e-SUS Regulação requests in the background and stores each
 * request's outcome. `enviarSolicitacoes` checks only that the module is enabled, then hands
 * `enviarPendentes` to the thread pool, so the caller does not wait. `enviarPendentes` loads the
 * requests, fetches all their items with one query and loads the citizen once. It then calls
 * `enviar` for each request inside its own try block. `enviar` validates the citizen, converts and
 * posts the request, and writes either the success update or a truncated error message through
 * `registrarErro`.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.service

import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.module.esusregulacao.command.SolicitacaoEsusRegulacaoEnvioErroUpdate
import br.ufsc.bridge.pec.backend.module.esusregulacao.command.SolicitacaoEsusRegulacaoEnvioQuery
import br.ufsc.bridge.pec.backend.module.esusregulacao.command.SolicitacaoEsusRegulacaoEnvioSucessoUpdate
import br.ufsc.bridge.pec.backend.module.esusregulacao.command.SolicitacaoItemEsusRegulacaoBySolicitacaoIdQuery
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.SolicitacaoEsusRegulacaoEnvioDto
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.exception.EsusRegulacaoException
import br.ufsc.bridge.pec.integracao.esusregulacao.v1.service.EsusRegulacaoV1Service
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import java.util.concurrent.ThreadPoolExecutor

/**
 * Envia ao e-SUS Regulação as solicitações pendentes de um atendimento, gravando o sucesso
 * (CO_SEQ, status e data) ou o erro no próprio registro da solicitação.
 *
 * O envio roda em thread separada do pool do e-SUS Regulação.
 */
@Service
class EsusRegulacaoEnvioService(
    private val accessChecker: EsusRegulacaoAccessChecker,
    private val esusRegulacaoThreadPool: ThreadPoolExecutor,
    private val solicitacaoEnvioQuery: SolicitacaoEsusRegulacaoEnvioQuery,
    private val solicitacaoItemQuery: SolicitacaoItemEsusRegulacaoBySolicitacaoIdQuery,
    private val cidadaoService: CidadaoService,
    private val converter: SolicitacaoEsusRegulacaoEnvioConverter,
    private val esusRegulacaoV1Service: EsusRegulacaoV1Service,
    private val envioSucessoUpdate: SolicitacaoEsusRegulacaoEnvioSucessoUpdate,
    private val envioErroUpdate: SolicitacaoEsusRegulacaoEnvioErroUpdate,
) {
    private val logger = LoggerFactory.getLogger(EsusRegulacaoEnvioService::class.java)

    /**
     * Dispara, de forma assíncrona, o envio de todas as solicitações pendentes do atendimento,
     * quando o módulo está habilitado.
     */
    fun enviarSolicitacoes(
        atendProfId: Long,
        municipioId: Long,
    ) {
        // Returns silently instead of throwing like `check()`, and does not test the certificate
        // here.
        if (!accessChecker.isModuloHabilitado()) {
            return
        }
        esusRegulacaoThreadPool.execute { enviarPendentes(atendProfId, municipioId) }
    }

    /**
     * Runs synchronously on whatever thread calls it; in normal use that is a pool thread.
     */
    internal fun enviarPendentes(
        atendProfId: Long,
        municipioId: Long,
    ) {
        val solicitacoes = solicitacaoEnvioQuery.execute(atendProfId)
        if (solicitacoes.isEmpty()) {
            return
        }
        // One query covers every request; the ids are collected into a set and the result is a map
        // keyed by request id.
        val itensPorSolicitacao =
            solicitacaoItemQuery.execute(solicitacoes.mapTo(mutableSetOf()) { it.id })
        // The citizen is loaded from the first request's `prontuarioId` and reused for every
        // request in the list; it may be null.
        val cidadao = cidadaoService.getCidadaoByProntuarioId(solicitacoes.first().prontuarioId)

        solicitacoes.forEach { solicitacao ->
            try {
                // A request with no entry in the map is sent with an empty item list.
                val itens = itensPorSolicitacao[solicitacao.id].orEmpty()
                enviar(solicitacao, cidadao, itens, municipioId)
            } catch (e: Exception) {
                // Falhas não tratadas no envio (por exemplo, ao gravar o resultado) são apenas
                // logadas, para que as demais solicitações continuem sendo enviadas.
                logger.error("Falha ao registrar o envio da solicitação ${solicitacao.id} ao e-SUS Regulação", e)
            }
        }
    }

    private fun enviar(
        solicitacao: SolicitacaoEsusRegulacaoEnvioDto,
        cidadao: Cidadao?,
        itens: List<ProcedimentoEsusReg>,
        municipioId: Long,
    ) {
        // With a null citizen every request in the batch gets this same error record, and none of
        // them is posted.
        if (cidadao == null) {
            registrarErro(solicitacao.id, CIDADAO_NAO_ENCONTRADO)
            return
        }
        // Either identifier is enough: a citizen with a CPF and a blank CNS passes this check.
        if (cidadao.cpf.isNullOrBlank() && cidadao.cns.isNullOrBlank()) {
            registrarErro(solicitacao.id, CIDADAO_SEM_CPF_E_CNS)
            return
        }

        val resposta =
            try {
                esusRegulacaoV1Service.criarSolicitacao(
                    municipioId,
                    converter.convert(solicitacao, cidadao, itens),
                )
            } catch (e: EsusRegulacaoException) {
                // Integration errors keep their own message, or the exception's simple class name
                // when the message is null.
                registrarErro(solicitacao.id, e.message ?: e::class.java.simpleName)
                return
            } catch (e: Exception) {
                // Any other exception is logged with its stack trace, but only the generic
                // `ERRO_INESPERADO` text is stored.
                logger.error("Falha inesperada ao enviar a solicitação ${solicitacao.id} ao e-SUS Regulação", e)
                registrarErro(solicitacao.id, ERRO_INESPERADO)
                return
            }
        // Reached only when the call returned a response. If this update throws, no error record
        // is written; the catch in `enviarPendentes` logs it.
        envioSucessoUpdate.execute(
            solicitacao.id,
            resposta.coSeqSolicitacao,
            resposta.coSolicitacaoStatus,
            resposta.dtInclusao.toInstant(),
        )
    }

    private fun registrarErro(
        solicitacaoId: Long,
        mensagem: String,
    ) {
        // `take` cuts longer messages, so a 2,500-character message keeps its first 2,000
        // characters; shorter ones are stored unchanged.
        envioErroUpdate.execute(solicitacaoId, mensagem.take(TAMANHO_ERRO_ENVIO))
    }

    companion object {
        /**
         * Maximum length of the stored error text, applied to every message passed to
         * `registrarErro`.
         */
        const val TAMANHO_ERRO_ENVIO = 2_000
        const val CIDADAO_NAO_ENCONTRADO = "Cidadão da solicitação não encontrado."
        const val CIDADAO_SEM_CPF_E_CNS = "Cidadão sem CPF e sem CNS: a API exige ao menos um identificador do paciente."
        const val ERRO_INESPERADO = "Erro inesperado ao enviar a solicitação ao e-SUS Regulação."
    }
}
