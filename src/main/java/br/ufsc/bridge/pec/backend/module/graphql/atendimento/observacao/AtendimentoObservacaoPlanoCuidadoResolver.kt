/*
 * Resolves the atendimentoProfissionalObservacao field of AtendObservacaoPlanoCuidado through a
 * data loader instead of reading the nested object directly.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao

import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoPlanoCuidado
import br.gov.bradebex.esus.model.res.observacao.AtendProfissionalObservacao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader.AtendimentoProfissionalObservacaoByAtendProfIdLoader

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class AtendimentoObservacaoPlanoCuidadoResolver : GraphQLResolver<AtendObservacaoPlanoCuidado> {
    /**
     * Passes only the nested reference's id as the key to
     * AtendimentoProfissionalObservacaoByAtendProfIdLoader and returns that loader's future, so
     * the full record comes from the loader rather than from the parent object.
     */
    fun atendimentoProfissionalObservacao(
        atendProfPlanoCuidado: AtendObservacaoPlanoCuidado,
        env: DataFetchingEnvironment
    ): CompletableFuture<AtendProfissionalObservacao> =
        env.load<AtendimentoProfissionalObservacaoByAtendProfIdLoader, AtendProfissionalObservacao>(
            atendProfPlanoCuidado.atendProfissionalObservacao.id
        )
}
