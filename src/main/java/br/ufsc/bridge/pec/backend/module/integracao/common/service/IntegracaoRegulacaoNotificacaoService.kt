/*
 * Looks up the regulations that an attendance created and, if there are any, posts the whole list
 * to the regulation webhook of every active credential. Both lookups run in one read-only
 * transaction. The posts are started without blocking, so the method returns before any webhook
 * answers.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common.service

import br.ufsc.bridge.pec.backend.module.integracao.common.dto.NotificacaoRegulacaoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.credencialintegracao.q4.QCredencialIntegracao.credencialIntegracao
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacao.regulacao
import java.time.Clock
import java.time.Instant
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import org.springframework.web.reactive.function.client.WebClient

/**
 * Tells the regulation systems integrated through an active credential with a regulation webhook that an attendance
 * created regulations (referrals and exams): it posts them (uuid, type, when) to each webhook, without waiting.
 */
@Service
class IntegracaoRegulacaoNotificacaoService(
    private val dao: DAO,
    private val clock: Clock
) {

    private val logger = LoggerFactory.getLogger(IntegracaoRegulacaoNotificacaoService::class.java)
    /**
     * One WebClient with default settings is built per service instance and reused for every post.
     */
    private val webClient = WebClient.create()

    @Transactional(readOnly = true)
    fun notificar(atendimentoProfissionalId: Long) {
        // One instant from the injected clock stamps every notification of the call, so all of
        // them carry the same time.
        val criadoEm = Instant.now(clock)
        val notificacoes = dao.queryFactory()
            .select(regulacao.uuid, regulacao.tipoRegulacao)
            .from(regulacao)
            .where(regulacao.atendimentoProfissional().id.eq(atendimentoProfissionalId))
            .fetch()
            .map { NotificacaoRegulacaoDto(it.get(regulacao.uuid)!!, it.get(regulacao.tipoRegulacao)!!, criadoEm) }
        // With no regulations there is no credential lookup and no post.
        if (notificacoes.isEmpty()) return

        // Each webhook gets the same list as one POST body. subscribe starts the request, ignores
        // success and only logs a failure together with its URL.
        dao.queryFactory()
            .select(credencialIntegracao.urlWebhookRegulacao)
            .from(credencialIntegracao)
            .where(credencialIntegracao.ativo.isTrue, credencialIntegracao.urlWebhookRegulacao.isNotNull)
            .fetch()
            .forEach { url ->
                webClient.post().uri(url).bodyValue(notificacoes).retrieve().toBodilessEntity()
                    .subscribe({}, { logger.warn("Notificação de regulação a $url falhou: ${it.message}") })
            }
    }
}
