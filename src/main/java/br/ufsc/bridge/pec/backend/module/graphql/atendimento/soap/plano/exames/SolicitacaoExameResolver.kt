/*
 * Resolves the associations of an exam requisition for GraphQL. Each field reads only the
 * associated id from the entity. That id then goes to its own batch loader, so the exam types,
 * CID10 codes and professional attendances of all the requisitions in a request are each fetched
 * in one query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.exame.TipoExame
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader.TipoExameByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.model.cid10.Cid10

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

/**
 * GraphQL field resolver for RequisicaoExame (schema type SolicitacaoExame): its exam type, CID10 and professional
 * attendance come through the id loaders (the ids read from the lazy proxies), as the associations can't be read once
 * the query's session is closed (SolicitacaoExameByIdLoader, unlike the paging query, doesn't fetch them).
 */
@Component
class SolicitacaoExameResolver : GraphQLResolver<RequisicaoExame> {

    /**
     * A requisition without an exam type yields a null id, which goes to loadIfKeyNotNull as is.
     */
    fun tipoExame(solicitacao: RequisicaoExame, env: DataFetchingEnvironment): CompletableFuture<TipoExame?> =
        env.loadIfKeyNotNull<TipoExameByIdLoader, _>(solicitacao.tipoExame?.id)

    /**
     * Same pattern as tipoExame: the id is read from the association, and a missing CID10 gives a
     * null id.
     */
    fun cid10(solicitacao: RequisicaoExame, env: DataFetchingEnvironment): CompletableFuture<Cid10?> =
        env.loadIfKeyNotNull<Cid10ByIdLoader, _>(solicitacao.cid10?.id)

    /**
     * This reuses AtendimentoProfissionalByIdLoader, the same loader AtendimentoResolver uses.
     * Requisitions and attendances in one request therefore share one batch.
     */
    fun atendimentoProfissional(solicitacao: RequisicaoExame, env: DataFetchingEnvironment): CompletableFuture<AtendimentoProfissional?> =
        env.loadIfKeyNotNull<AtendimentoProfissionalByIdLoader, _>(solicitacao.atendimentoProfissional?.id)
}
