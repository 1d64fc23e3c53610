/*
 * Answers the lembretes query. It checks access, then asks LembreteService for the lembretes that
 * match the input, scoped to the caller's profissional id and to whether the caller's access is of
 * the ESTAGIO type.
 */
package br.ufsc.bridge.pec.backend.module.graphql.lembrete

import br.gov.bradebex.esus.model.res.Lembrete
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.graphql.lembrete.common.checkAccessToLembrete
import br.ufsc.bridge.pec.backend.module.graphql.lembrete.model.LembretesQueryInput
import br.ufsc.bridge.pec.backend.module.lembrete.service.LembreteService
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

@Component
class LembreteQueryResolver(
    private val service: LembreteService
) : GraphQLQueryResolver {

    fun lembretes(lembretesQueryInput: LembretesQueryInput, env: DataFetchingEnvironment): List<Lembrete> {

        // Runs first, ahead of any read of the principal and before the service is called.
        env.checkAccessToLembrete()

        env.auth().run {
            // True only when the access type is exactly ESTAGIO; every other TipoAtorPapel value
            // passes false to the service.
            val isEstagio = principal.acesso.tipoAcesso == TipoAtorPapel.ESTAGIO
            return service.getLembretes(
                lembretesQueryInput,
                principal.usuario.profissionalId,
                isEstagio
            )
        }
    }

}
