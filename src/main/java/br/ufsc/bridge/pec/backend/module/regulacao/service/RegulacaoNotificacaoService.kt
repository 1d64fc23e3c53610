/*
 * Links assistance regulations to notification topics of type REGULACAO_ASSISTENCIAL, using the
 * regulation id as the topic's external origin. Topic creation is timed through
 * InstrumentationService. Status changes find or create the topic and then publish to it. The
 * read-side helpers fetch topics by regulation id and list the regulations whose topics have a
 * true read status for a given lotacao.
 */
package br.ufsc.bridge.pec.backend.module.regulacao.service

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum
import br.gov.bradebex.esus.model.res.notificacao.TopicoNotificacao
import br.ufsc.bridge.pec.backend.app.config.graflux.service.InstrumentationService
import br.ufsc.bridge.pec.backend.module.notificacao.service.NotificacaoService
import br.ufsc.bridge.pec.model.regulacao.Regulacao
import br.ufsc.bridge.pec.model.regulacao.StatusRegulacaoEnum
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Propagation
import org.springframework.transaction.annotation.Transactional

@Service
class RegulacaoNotificacaoService(
    private val notificacaoService: NotificacaoService,
    private val instrumentationService: InstrumentationService
) {
    @Transactional
    fun criarTopicoNotificacao(regulacao: Regulacao): TopicoNotificacao {
        // The tag value matches the topic type below, so the metrics can be filtered by
        // notification type.
        return instrumentationService.executeMeasuring(
            transactionName = "Notificacao::RegulacaoNotificacaoService::criarTopicoNotificacao",
            tags = mapOf("tipo_topico_notificacao" to "REGULACAO_ASSISTENCIAL"),
        ) {
            // Precondition: the regulation must have a lotacao, because the non-null assertion
            // throws NullPointerException inside the measured block otherwise.
            notificacaoService.newPublish(
                tipoTopicoNotificacao = TipoTopicoNotificacaoDbEnum.REGULACAO_ASSISTENCIAL,
                origemTopicoExterno = regulacao.id,
                lotacaoPublicador = regulacao.lotacao!!,
                demaisInscritos = null,
            )
        }
    }

    /**
     * MANDATORY makes Spring reject calls that are not made inside an existing transaction, so the
     * topic creation and the publish commit or roll back with the caller's status change.
     */
    @Transactional(propagation = Propagation.MANDATORY)
    fun notificarLotacaoRegulacao(
        regulacao: Regulacao,
        novoStatus: StatusRegulacaoEnum,
        isUltimaEvolucao: Boolean
    ) {
        // When no topic exists yet, one is created with the regulation's lotacao as its
        // subscriber, so the publish below always has a topic id.
        val topico = notificacaoService.getTopic(
            tipoTopicoNotificacao = TipoTopicoNotificacaoDbEnum.REGULACAO_ASSISTENCIAL,
            origemTopicoExterno = regulacao.id
        ) ?: notificacaoService.createNotification(
            TipoTopicoNotificacaoDbEnum.REGULACAO_ASSISTENCIAL,
            regulacao.id,
            setOf(regulacao.lotacao)
        )

        // Subscribers are notified only on the last evolution. Other subscribers are notified only
        // when isStatusGeraNotificacao accepts the new status.
        notificacaoService.publish(
            topicoId = topico.id,
            lotacaoPublicador = null,
            notificarInscritos = isUltimaEvolucao,
            notificarDemaisInscritos = StatusRegulacaoEnum.isStatusGeraNotificacao(novoStatus)
        )
    }

    fun getTopicoNotificacao(regulacaoIds: Set<Long>): Map<Long, TopicoNotificacao> {
        return notificacaoService.getTopics(
            TipoTopicoNotificacaoDbEnum.REGULACAO_ASSISTENCIAL,
            regulacaoIds
        )
    }

    fun getRegulacaoIdsFromSubscribedTopicsWithReadStatusTrue(lotacaoId: Long): Set<Long> {
        val subscribedTopics = notificacaoService.getSubscribedTopics(
            lotacaoId,
            setOf(TipoTopicoNotificacaoDbEnum.REGULACAO_ASSISTENCIAL)
        )
        val readStatusFromTopics =
            notificacaoService.checkTopicsReadStatus(subscribedTopics.map { t -> t.id }
                .toSet(), lotacaoId)
        // Topics missing from the read-status map count as unread. For example, topic 10
        // (regulation 5, true) and topic 11 (regulation 6, absent) give {5}.
        return subscribedTopics.filter { t ->
            readStatusFromTopics[t.id] ?: false
        }.map { t -> t.codigoTopicoExterno }.toSet()
    }
}
