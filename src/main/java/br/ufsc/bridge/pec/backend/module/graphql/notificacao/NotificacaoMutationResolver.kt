/*
 * Exposes two GraphQL mutations that change notification state for the caller. The access id
 * always comes from the authenticated principal of the request, not from arguments, and each
 * mutation hands off to NotificacaoService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.notificacao

import br.gov.bradebex.esus.enums.TipoTopicoNotificacaoDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.notificacao.service.NotificacaoService

import graphql.kickstart.tools.GraphQLMutationResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class NotificacaoMutationResolver(
    private val notificacaoService: NotificacaoService
) : GraphQLMutationResolver {

    /**
     * Always returns true once markAsRead returns, so any failure reaches the client as an
     * exception rather than as false.
     */
    fun marcarNotificacaoComoLida(codigoExterno: Long, tipoTopico: TipoTopicoNotificacaoDbEnum, env: DataFetchingEnvironment): Boolean {
        val lotacaoId = env.auth().principal.acesso.id
        // The !! throws NullPointerException when the principal's access has no id, so the service
        // is not reached.
        notificacaoService.markAsRead(codigoExterno, tipoTopico, lotacaoId!!)
        return true
    }

    fun visualizarTodasNotificacoesByTipoTopico(tipoTopico: TipoTopicoNotificacaoDbEnum, env: DataFetchingEnvironment): Long {
        val lotacaoId = env.auth().principal.acesso.id
        return notificacaoService.markAllTopicsOfSameTypeAsAcknowledged(tipoTopico, lotacaoId!!)
    }
}
