/*
 * Resolves the fields of a SolicitacaoEsusReg GraphQL object. Each method reads an id from the
 * parent request and passes it, with a loader class, to env.load, which returns a
 * CompletableFuture instead of querying inline. Only data and classificacaoRisco reshape the
 * loaded value with thenApply; the other methods return the loaded value directly.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.module.esusregulacao.model.EsusRegulacaoClassificacaoRisco
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.cid10.loader.Cid10ByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.loader.ClassificacaoRiscoEsusRegByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.loader.ProcedimentoEsusRegByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.loader.SolicitacaoItemEsusRegBySolicitacaoIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader.LotacaoByIdLoader
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.esusregulacao.ProcedimentoEsusReg
import br.ufsc.bridge.pec.model.esusregulacao.SolicitacaoEsusReg
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component
import java.time.Instant
import java.util.concurrent.CompletableFuture

@Component
class SolicitacaoEsusRegResolver : GraphQLResolver<SolicitacaoEsusReg> {
    /**
     * The request date is the start time of its linked professional attendance. The attendance is
     * loaded by id, and only its iniciadoEm is kept.
     */
    fun data(
        solicitacao: SolicitacaoEsusReg,
        env: DataFetchingEnvironment,
    ): CompletableFuture<Instant> =
        env.load(AtendimentoProfissionalByIdLoader::class, solicitacao.atendimentoProfissional.id)
            .thenApply { it.iniciadoEm }

    fun lotacao(solicitacao: SolicitacaoEsusReg, env: DataFetchingEnvironment): CompletableFuture<Lotacao> {
        return env.load(LotacaoByIdLoader::class, solicitacao.lotacao.id)
    }

    fun cid10(solicitacao: SolicitacaoEsusReg, env: DataFetchingEnvironment): CompletableFuture<Cid10> {
        return env.load(Cid10ByIdLoader::class, solicitacao.cid10.id)
    }

    fun procedimentoPrincipal(
        solicitacao: SolicitacaoEsusReg,
        env: DataFetchingEnvironment,
    ): CompletableFuture<ProcedimentoEsusReg> {
        // The schema field is procedimentoPrincipal, but the value comes from the request's
        // procedimento property.
        return env.load(ProcedimentoEsusRegByIdLoader::class, solicitacao.procedimento.id)
    }

    fun classificacaoRisco(
        solicitacao: SolicitacaoEsusReg,
        env: DataFetchingEnvironment,
    ): CompletableFuture<EsusRegulacaoClassificacaoRisco> {
        // Copies code, name and colour into the module's EsusRegulacaoClassificacaoRisco. A null
        // descricao becomes an empty string, so the description passed on is never null.
        return env.load(ClassificacaoRiscoEsusRegByIdLoader::class, solicitacao.classificacaoRisco.id)
            .thenApply { EsusRegulacaoClassificacaoRisco(it.codigoEsusRegulacao, it.nome, it.descricao ?: "", it.cor) }
    }

    fun itens(
        solicitacao: SolicitacaoEsusReg,
        env: DataFetchingEnvironment,
    ): CompletableFuture<List<ProcedimentoEsusReg>> {
        // Keyed by the request's own id rather than a child id, so one load returns the full list
        // of item procedures for this request.
        return env.load(SolicitacaoItemEsusRegBySolicitacaoIdLoader::class, solicitacao.id)
    }
}
