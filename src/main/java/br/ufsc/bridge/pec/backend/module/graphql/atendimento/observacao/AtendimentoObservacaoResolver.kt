/*
 * Resolves the related fields of AtendimentoObservacao by handing ids to data loaders, each of
 * which returns a CompletableFuture. The starter and finisher fields share
 * AtendimentoProfissionalByIdLoader, while both responsible-party fields use loaders keyed by the
 * observation's own id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader.ResponsaveisAtendObsByAtendObsIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao.loader.UltimoResponsavelAtendObservacaoByAtendObservacaoIdLoader
import br.ufsc.bridge.pec.model.lotacao.Lotacao

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class AtendimentoObservacaoResolver : GraphQLResolver<AtendimentoObservacao> {
    /**
     * Reads atendimentoProfissionalIniciador without a null check and loads that record by its id.
     */
    fun atendimentoProfissionalIniciador(
        atendimentoObservacao: AtendimentoObservacao,
        env: DataFetchingEnvironment
    ): CompletableFuture<AtendimentoProfissional> =
        env.load<AtendimentoProfissionalByIdLoader, AtendimentoProfissional>(
            atendimentoObservacao.atendimentoProfissionalIniciador.id
        )

    /**
     * The finisher reference may be null. loadIfKeyNotNull takes the nullable id, and the future's
     * type admits null for an observation with no finisher.
     */
    fun atendimentoProfissionalFinalizador(
        atendimentoObservacao: AtendimentoObservacao,
        env: DataFetchingEnvironment
    ): CompletableFuture<AtendimentoProfissional?> =
        env.loadIfKeyNotNull<AtendimentoProfissionalByIdLoader, Long, AtendimentoProfissional>(
            atendimentoObservacao.atendimentoProfissionalFinalizador?.id
        )

    /**
     * Keyed by the observation id rather than by a nested reference, so this loader yields the
     * whole list of AtendObservacaoResponsavel for that observation.
     */
    fun responsaveis(
        atendimentoObservacao: AtendimentoObservacao,
        env: DataFetchingEnvironment
    ): CompletableFuture<List<AtendObservacaoResponsavel>> =
        env.load<ResponsaveisAtendObsByAtendObsIdLoader, List<AtendObservacaoResponsavel>>(
            atendimentoObservacao.id
        )

    /**
     * Uses the same key as responsaveis but a separate loader whose value is a nullable Lotacao,
     * so an observation can resolve to no last responsible.
     */
    fun ultimoResponsavelObservacao(
        atendimentoObservacao: AtendimentoObservacao,
        env: DataFetchingEnvironment
    ): CompletableFuture<Lotacao?> =
        env.load<UltimoResponsavelAtendObservacaoByAtendObservacaoIdLoader, Lotacao?>(
            atendimentoObservacao.id
        )
}
