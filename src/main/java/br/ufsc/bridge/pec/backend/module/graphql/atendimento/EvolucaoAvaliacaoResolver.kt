/*
 * Resolves nested GraphQL fields of an EvolucaoAvaliacao. graphql-kickstart passes the parent
 * object as the first argument, and each method returns the future from env.load without waiting
 * on it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento

import br.gov.bradebex.esus.model.res.EvolucaoAvaliacao
import br.gov.bradebex.esus.model.res.EvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.enums.VigilanciaEmSaudeBucalDbEnum
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.EvolucaoAvaliacaoCiapCidByAtendProfLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader.VigilanciaEmSaudeBucalByEvolAvalIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class EvolucaoAvaliacaoResolver: GraphQLResolver<EvolucaoAvaliacao> {
    fun ciapsCids(
        evolucaoAvaliacao: EvolucaoAvaliacao,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<EvolucaoAvaliacaoCiapCid>> {
        // The key is the id of the linked atendimentoProfissional, not the evaluation's own id.
        return env.load(EvolucaoAvaliacaoCiapCidByAtendProfLoader::class, evolucaoAvaliacao.atendimentoProfissional.id)
    }

    fun tiposVigilanciaBucal(
        evolucaoAvaliacao: EvolucaoAvaliacao,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Set<VigilanciaEmSaudeBucalDbEnum?>> {
        // The key is the evaluation's own id. The set type allows null elements, and this method
        // passes the loader's set through without filtering them.
        return env.load(VigilanciaEmSaudeBucalByEvolAvalIdLoader::class, evolucaoAvaliacao.id)
    }
}
