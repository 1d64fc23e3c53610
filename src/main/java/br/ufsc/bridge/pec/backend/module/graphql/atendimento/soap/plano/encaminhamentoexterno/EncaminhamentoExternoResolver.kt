/*
 * Resolves the professional attendance of an EncaminhamentoExternoDto for GraphQL through
 * AtendimentoProfissionalByIdLoader. The DTO only needs to carry the id, and the entity is fetched
 * on demand when the field is queried.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoDto

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class EncaminhamentoExternoResolver() : GraphQLResolver<EncaminhamentoExternoDto> {

    /**
     * The DTO exposes the key as the flat atendimentoProfissionalId field, which is passed
     * straight to load.
     */
    fun atendimentoProfissional(encaminhamento: EncaminhamentoExternoDto, env: DataFetchingEnvironment): CompletableFuture<AtendimentoProfissional?> {
        return env.load(AtendimentoProfissionalByIdLoader::class, encaminhamento.atendimentoProfissionalId)
    }

}
