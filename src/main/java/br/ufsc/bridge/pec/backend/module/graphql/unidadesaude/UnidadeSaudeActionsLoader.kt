/*
 * Computes what the requesting user may do with each health unit in a batch. There is no query;
 * every answer comes from the request's principal through AuthContext.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.util.isFalse
import org.springframework.stereotype.Component

@Component
class UnidadeSaudeActionsLoader : LoaderWithContext<Long, UnidadeSaudeActions> {

    override fun execute(keys: Set<Long>, env: BatchLoaderEnvironmentWrapper): Map<Long, UnidadeSaudeActions> {
        // The principal is required, and `!!` throws NullPointerException when the request has
        // none.
        val authContext = AuthContext.from(env.context.userPrincipal!!)
        // Every requested id gets an entry, so the map is never missing a key.
        return keys.associateWith { unidadeSaudeId ->
            val conexaoHorus = authContext.hasAccessByRecursoAndUnidadeOrTodasUnidades(
                Resources.unidadesSaude.conexaoHorus, unidadeSaudeId, Resources.unidadesSaude.conexaoHorus.todasUnidades
            )
            // The action pairs the flag with the refusal message that isFalse builds from the same
            // flag.
            UnidadeSaudeActions(ActionDto(conexaoHorus, conexaoHorus.isFalse { "Sem permissão para alterar outras unidades de saúde" }))
        }
    }
}
