package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.vacinacao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec.VacinasPecByVacinacaoIdLoader
import br.ufsc.bridge.pec.model.vacinacao.RegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import java.util.concurrent.CompletableFuture
import org.springframework.stereotype.Component

/**
 * The doses recorded in a vaccination of the PEC, each resolved by RegistroVacinacaoResolver.
 */
@Component
class VacinacaoResolver : GraphQLResolver<Vacinacao> {

    /**
     * A vaccination without doses gets null, as the loader leaves its id out.
     */
    fun vacinas(vacinacao: Vacinacao, env: DataFetchingEnvironment): CompletableFuture<List<RegistroVacinacao>> =
        env.load<VacinasPecByVacinacaoIdLoader, _>(vacinacao.id)
}
