/*
 * Input for the subscribed-topics query; tiposTopicos becomes an empty set when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.notificacao.model

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum

data class InscricoesTopicosNotificacaoQueryInput(
    val acessoId: Long,
    val tiposTopicos: Set<TipoTopicoNotificacaoDbEnum> = setOf()
)
