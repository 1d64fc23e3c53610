/*
 * Batch loader that tells, for a set of topic ids, whether each topic is acknowledged for the
 * request user's access, in a single service call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.notificacao.loader

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.backend.module.notificacao.service.NotificacaoService

import org.springframework.stereotype.Component

@Component
class StatusNotificarVistoLoader(
    private val service: NotificacaoService
) : LoaderWithContext<Long, Boolean> {

    override fun execute(
        keys: Set<Long>,
        env: BatchLoaderEnvironmentWrapper
    ): MutableMap<Long, Boolean> {
        val userPrincipal = env.context.userPrincipal
        // Each !! throws NullPointerException when the context has no user or the access has no
        // id.
        return service.checkTopicsAcknowledgedStatus(keys, userPrincipal!!.acesso.id!!).toMutableMap()
    }

}
