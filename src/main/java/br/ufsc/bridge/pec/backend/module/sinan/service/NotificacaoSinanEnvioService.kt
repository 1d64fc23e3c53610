package br.ufsc.bridge.pec.backend.module.sinan.service

import br.ufsc.bridge.pec.backend.module.sinan.api.SinanErrorLog
import br.ufsc.bridge.pec.backend.module.sinan.api.model.ErroSinanApiDto
import br.ufsc.bridge.pec.backend.module.sinan.api.model.NotificacaoSinanApiRequest
import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaConsultaSinanApiDto
import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaErroSinanApiDto
import br.ufsc.bridge.pec.backend.module.sinan.api.model.RespostaSinanApiDto
import br.ufsc.bridge.pec.backend.module.sinan.api.model.StatusNotificacaoSinanApiEnum
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanByAtendimentoProfissionalIdQuery
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanEnvioByNotificacaoSinanIdQuery
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanEnvioExistsByNotificacaoSinanIdQuery
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanEnvioSave
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanEnvioSituacaoUpdate
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanEnvioUpdate
import br.ufsc.bridge.pec.backend.module.sinan.command.NotificacaoSinanEnviosByAtendimentoProfissionalIdsQuery
import br.ufsc.bridge.pec.backend.module.sinan.converter.NotificacaoSinanConteudoReader
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanConteudoDto
import br.ufsc.bridge.pec.backend.module.sinan.model.NotificacaoSinanEnvioPendente
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinan
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanEnvio
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoEnvioSinanEnum
import com.fasterxml.jackson.databind.ObjectMapper
import java.time.Clock
import java.time.Instant
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Tracks the sending state of a notificação to SINAN. Only an envio in AGUARDANDO_ENVIO becomes a
 * request. Reception, consultation and rejection then overwrite its situação. Times come from the
 * injected clock.
 */
@Service
class NotificacaoSinanEnvioService(
    private val notificacaoSinanEnvioByNotificacaoSinanIdQuery: NotificacaoSinanEnvioByNotificacaoSinanIdQuery,
    private val notificacaoSinanEnvioExistsByNotificacaoSinanIdQuery: NotificacaoSinanEnvioExistsByNotificacaoSinanIdQuery,
    private val notificacaoSinanEnvioSave: NotificacaoSinanEnvioSave,
    private val notificacaoSinanEnvioUpdate: NotificacaoSinanEnvioUpdate,
    private val notificacaoSinanEnvioSituacaoUpdate: NotificacaoSinanEnvioSituacaoUpdate,
    private val notificacaoSinanByAtendimentoProfissionalIdQuery: NotificacaoSinanByAtendimentoProfissionalIdQuery,
    private val notificacaoSinanConteudoReader: NotificacaoSinanConteudoReader,
    private val notificacaoSinanEnviosByAtendimentoProfissionalIdsQuery: NotificacaoSinanEnviosByAtendimentoProfissionalIdsQuery,
    private val objectMapper: ObjectMapper,
    private val clock: Clock,
) {
    fun existsByNotificacaoSinanId(notificacaoSinanId: Long): Boolean =
        notificacaoSinanEnvioExistsByNotificacaoSinanIdQuery.execute(notificacaoSinanId)

    /**
     * Creates the envio only. It does not call existsByNotificacaoSinanId first.
     */
    @Transactional
    fun salvar(notificacaoSinanId: Long) {
        notificacaoSinanEnvioSave.execute(notificacaoSinanId)
    }

    /**
     * Envio pendente do atendimento, se houver notificação gravada aguardando envio.
     *
     * O conteúdo do formulário é lido da versão da API em que foi gravado. Se ele não puder ser lido,
     * o envio é marcado como rejeitado e `null` é devolvido.
     */
    @Transactional
    fun montarEnvioPendente(atendimentoProfissionalId: Long): NotificacaoSinanEnvioPendente? {
        val notificacao =
            notificacaoSinanByAtendimentoProfissionalIdQuery.execute(atendimentoProfissionalId) ?: return null

        val envio = notificacaoSinanEnvioByNotificacaoSinanIdQuery.execute(notificacao.id)
        // A missing envio, or one past AGUARDANDO_ENVIO, gives null. An envio already received,
        // processing or rejected is never built into a new request.
        if (envio == null || envio.situacaoEnvio != SituacaoEnvioSinanEnum.AGUARDANDO_ENVIO) {
            return null
        }

        // For unreadable content, the envio is already stored as REJEITADA by the time null comes
        // back, so it is not offered again.
        val conteudo = readContent(notificacao, envio.id) ?: return null

        return NotificacaoSinanEnvioPendente(
            notificacaoSinanEnvioId = envio.id,
            request = NotificacaoSinanApiRequest.of(notificacao, conteudo),
        )
    }

    /**
     * Envios existentes dos atendimentos informados, indexados pelo id do atendimento.
     */
    fun getEnviosByAtendimentoProfissionalIds(atendimentoProfissionalIds: Set<Long>): Map<Long, NotificacaoSinanEnvio> =
        notificacaoSinanEnviosByAtendimentoProfissionalIdsQuery.execute(atendimentoProfissionalIds)

    /**
     * Envio em processamento do atendimento, com protocolo, se houver.
     */
    fun getEnvioEmProcessamento(atendimentoProfissionalId: Long): NotificacaoSinanEnvio? {
        val envio =
            getEnviosByAtendimentoProfissionalIds(setOf(atendimentoProfissionalId))[atendimentoProfissionalId]
                ?: return null

        // RECEBIDA or PROCESSANDO alone is not enough: without a protocolo the envio is treated as
        // absent.
        return if (envio.situacaoEnvio in SITUACOES_EM_PROCESSAMENTO) envio.takeIf { it.protocolo != null } else null
    }

    /**
     * Registra a situação atual do processamento de um envio a partir da resposta da consulta de protocolo.
     *
     * Se a situação não mudou, nada é gravado. Uma situação desconhecida não altera a situação atual:
     * apenas registra-se um aviso.
     */
    @Transactional
    fun registrarConsulta(
        envio: NotificacaoSinanEnvio,
        resposta: RespostaConsultaSinanApiDto,
    ) {
        val situacao = getSituacaoEnvio(resposta.status)
        // Unlike registrarRecebimento, an unknown status here writes nothing. The last known
        // situação is kept rather than overwritten by a guess.
        if (situacao == null) {
            log.warn(
                "SINAN devolveu situação desconhecida na consulta do protocolo {}; situação mantida",
                resposta.protocolo,
            )
            return
        }

        // This early return also drops numeroNotificacao and errors from a response whose situação
        // matches the stored one.
        if (situacao == envio.situacaoEnvio) return

        // Os erros só são gravados quando a lista não está vazia.
        val erros = resposta.erros
        val errosJson =
            erros?.takeIf { it.isNotEmpty() }?.let { objectMapper.writeValueAsString(it) }

        notificacaoSinanEnvioSituacaoUpdate.execute(
            notificacaoSinanEnvioId = envio.id,
            situacaoEnvio = situacao,
            numeroNotificacao = resposta.numeroNotificacao,
            erros = errosJson,
        )
    }

    /**
     * Registra o recebimento da notificação pelo SINAN, com o protocolo.
     */
    @Transactional
    fun registrarRecebimento(
        notificacaoSinanEnvioId: Long,
        resposta: RespostaSinanApiDto,
    ) {
        val situacaoEnvio = getSituacaoEnvio(resposta.status)
        // The response carries a protocolo, so with an unknown status the envio is still stored,
        // as RECEBIDA, together with that protocolo.
        if (situacaoEnvio == null) {
            log.warn(
                "SINAN devolveu situação desconhecida para o protocolo {}; registrada como RECEBIDA",
                resposta.protocolo,
            )
        }

        notificacaoSinanEnvioUpdate.execute(
            notificacaoSinanEnvioId = notificacaoSinanEnvioId,
            situacaoEnvio = situacaoEnvio ?: SituacaoEnvioSinanEnum.RECEBIDA,
            protocolo = resposta.protocolo,
            dataUltimoEnvio = Instant.now(clock),
            erros = null,
        )
    }

    /**
     * Registra a tentativa rejeitada de enviar a notificação ao SINAN.
     */
    @Transactional
    fun registrarRejeicao(
        notificacaoSinanEnvioId: Long,
        erro: RespostaErroSinanApiDto?,
    ) {
        // A missing body or list stores null. An empty list is stored as "[]", unlike in
        // registrarConsulta.
        val errosJson = erro?.erros?.let { objectMapper.writeValueAsString(it) }

        notificacaoSinanEnvioUpdate.execute(
            notificacaoSinanEnvioId = notificacaoSinanEnvioId,
            situacaoEnvio = SituacaoEnvioSinanEnum.REJEITADA,
            protocolo = null,
            dataUltimoEnvio = Instant.now(clock),
            erros = errosJson,
        )
    }

    /**
     * Situação de envio com o mesmo nome do status da API; `null` quando não há correspondente.
     */
    private fun getSituacaoEnvio(status: StatusNotificacaoSinanApiEnum): SituacaoEnvioSinanEnum? =
        SituacaoEnvioSinanEnum.entries.firstOrNull { it.name == status.name }

    /**
     * Lê o conteúdo gravado na versão da API da notificação.
     *
     * Devolve `null` quando o conteúdo é ilegível, depois de registrar o envio como rejeitado.
     */
    private fun readContent(
        notificacao: NotificacaoSinan,
        notificacaoSinanEnvioId: Long,
    ): NotificacaoSinanConteudoDto? =
        runCatching {
            // runCatching catches every Throwable from the reader, not only parse errors, and each
            // one becomes a rejection.
            notificacaoSinanConteudoReader.read(
                versaoApi = notificacao.versaoApi,
                content = notificacao.conteudo,
            )
        }.onFailure { causa ->
            rejectUnreadableContent(notificacao, notificacaoSinanEnvioId, causa)
        }.getOrNull()

    /**
     * Registra o envio como rejeitado por conteúdo ilegível.
     */
    private fun rejectUnreadableContent(
        notificacao: NotificacaoSinan,
        notificacaoSinanEnvioId: Long,
        causa: Throwable,
    ) {
        // This is logged before the update, so the cause is recorded even if the update then
        // fails.
        log.error(
            "Não foi possível ler o conteúdo da notificação SINAN {} na versão {} da API ({}); " +
                "envio registrado como rejeitado",
            notificacao.id,
            notificacao.versaoApi,
            SinanErrorLog.describe(causa),
        )

        val erro =
            ErroSinanApiDto(
                campo = "conteudo",
                mensagem = "Não foi possível ler o conteúdo da notificação gravado na versão ${notificacao.versaoApi} da API.",
            )

        // dataTentativa stays null because nothing was sent. The error is wrapped in a list so the
        // stored JSON has the list shape of the API error lists.
        notificacaoSinanEnvioUpdate.execute(
            notificacaoSinanEnvioId = notificacaoSinanEnvioId,
            situacaoEnvio = SituacaoEnvioSinanEnum.REJEITADA,
            protocolo = null,
            dataUltimoEnvio = null,
            erros = objectMapper.writeValueAsString(listOf(erro)),
        )
    }

    companion object {
        private val log = LoggerFactory.getLogger(NotificacaoSinanEnvioService::class.java)
    }
}

/**
 * Situações em que a notificação ainda não chegou a um resultado definitivo no SINAN.
 */
private val SITUACOES_EM_PROCESSAMENTO =
    setOf(SituacaoEnvioSinanEnum.RECEBIDA, SituacaoEnvioSinanEnum.PROCESSANDO)
