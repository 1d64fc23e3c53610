package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhadoEvol
import br.gov.bradebex.esus.model.res.notificacao.TopicoNotificacao
import br.ufsc.bridge.pec.backend.module.notificacao.service.NotificacaoService
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The notification topic of each shared care: its requester and its executante are subscribed, and each new
 * evolution is published to the side that did not write it.
 */
@Service
class CuidadoCompartilhadoNotificacaoService(private val notificacaoService: NotificacaoService) {

    @Transactional
    fun criarTopicoNotificacao(cuidadoCompartilhado: CuidadoCompartilhado): TopicoNotificacao =
        notificacaoService.newPublish(
            tipoTopicoNotificacao = TIPO,
            origemTopicoExterno = cuidadoCompartilhado.id,
            lotacaoPublicador = cuidadoCompartilhado.lotacaoSolicitante,
            demaisInscritos = setOfNotNull(cuidadoCompartilhado.lotacaoExecutanteAtual),
        )

    /**
     * The topic is made (with requester and executante) when the shared care has none yet.
     */
    @Transactional
    fun notificarLotacoesCuidadoCompartilhado(cuidadoCompartilhado: CuidadoCompartilhado, evolucao: CuidadoCompartilhadoEvol) {
        val topico = topico(cuidadoCompartilhado)
        notificacaoService.publish(
            topicoId = topico.id,
            lotacaoPublicador = evolucao.lotacao,
            notificarInscritos = true,
            notificarDemaisInscritos = true,
        )
    }

    /**
     * A new executante joins the topic as one of its own subscribers.
     */
    @Transactional
    fun atualizarLotacaoExecutanteInscrita(cuidadoCompartilhado: CuidadoCompartilhado) {
        val executante = cuidadoCompartilhado.lotacaoExecutanteAtual ?: return
        val topico = notificacaoService.getTopic(TIPO, cuidadoCompartilhado.id)
        if (topico == null) {
            notificacaoService.createNotification(TIPO, cuidadoCompartilhado.id, setOf(cuidadoCompartilhado.lotacaoSolicitante, executante))
        } else if (notificacaoService.checkTopicsReadStatus(setOf(topico.id), executante.id)[topico.id] == null) {
            notificacaoService.subscribe(topico, executante)
        }
    }

    @Transactional
    fun marcarComoLido(cuidadoCompartilhadoId: Long, lotacaoId: Long) =
        notificacaoService.markAsRead(cuidadoCompartilhadoId, TIPO, lotacaoId)

    fun getTopicoNotificacao(cuidadoCompartilhadoIds: Set<Long>): Map<Long, TopicoNotificacao> =
        notificacaoService.getTopics(TIPO, cuidadoCompartilhadoIds)

    /**
     * The shared cares of the topics the lotação is subscribed to and has not read.
     */
    fun getCuidadoCompartilhadoIdsFromSubscribedTopicsWithReadStatusFalse(lotacaoId: Long): Set<Long> {
        val topicos = notificacaoService.getSubscribedTopics(lotacaoId, setOf(TIPO))
        val lidos = notificacaoService.checkTopicsReadStatus(topicos.map { it.id }.toSet(), lotacaoId)
        return topicos.filter { lidos[it.id] == false }.map { it.codigoTopicoExterno }.toSet()
    }

    private fun topico(cuidadoCompartilhado: CuidadoCompartilhado): TopicoNotificacao =
        notificacaoService.getTopic(TIPO, cuidadoCompartilhado.id)
            ?: notificacaoService.createNotification(
                TIPO,
                cuidadoCompartilhado.id,
                setOf(cuidadoCompartilhado.lotacaoSolicitante, cuidadoCompartilhado.lotacaoExecutanteAtual),
            )

    companion object {
        private val TIPO = TipoTopicoNotificacaoDbEnum.CUIDADO_COMPARTILHADO
    }
}
