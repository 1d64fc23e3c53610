/*
 * Resolves the fields of an ExameRequisitado exam result for GraphQL. Related records are fetched
 * through loaders with env.load or env.loadIfKeyNotNull, keyed by ids read from the entity: the
 * procedure, the professional attendances, the request and the specific result. Date fields are
 * converted in place with DateUtils. Fields that depend on an optional reference return a future
 * already completed with null when that reference is absent.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.load
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.loadIfKeyNotNull
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader.AtendimentoProfissionalByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader.ResultadoExameEspecificoByResultadoExameIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader.SolicitacaoExameByIdLoader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameEspecificoDto
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.loader.ProcedimentoDtoByIdLoader
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.backend.util.notNull

import graphql.kickstart.tools.GraphQLResolver
import graphql.schema.DataFetchingEnvironment

import java.util.concurrent.CompletableFuture

import org.springframework.stereotype.Component

@Component
class ResultadoExameResolver : GraphQLResolver<ExameRequisitado> {

    /**
     * The procedure is loaded by its id through ProcedimentoDtoByIdLoader instead of being read
     * from the entity.
     */
    fun exame(resultadoExame: ExameRequisitado, env: DataFetchingEnvironment) =

        env.load<ProcedimentoDtoByIdLoader, ProcedimentoDto>(resultadoExame.procedimento.id)

    /**
     * Each date getter calls DateUtils.asLocalDate only when the date is set; a null date yields
     * null without calling it.
     */
    fun dataSolicitacao(resultadoExame: ExameRequisitado, env: DataFetchingEnvironment) =

        resultadoExame.dataSolicitacao?.let { DateUtils.asLocalDate(it) }

    fun dataRealizacao(resultadoExame: ExameRequisitado, env: DataFetchingEnvironment) =

        resultadoExame.dataRealizacao?.let { DateUtils.asLocalDate(it) }

    fun dataResultado(resultadoExame: ExameRequisitado, env: DataFetchingEnvironment) =

        resultadoExame.dataResultado?.let { DateUtils.asLocalDate(it) }

    /**
     * The safe call turns an absent attendance into a null key for loadIfKeyNotNull.
     */
    fun atendimentoProfissionalResultado(resultadoExame: ExameRequisitado, env: DataFetchingEnvironment) =

        env.loadIfKeyNotNull<AtendimentoProfissionalByIdLoader, AtendimentoProfissional>(
            resultadoExame.atendimentoProfissionalResultado?.id
        )



    fun atendimentoProfissionalSolicitacao(resultadoExame: ExameRequisitado, env: DataFetchingEnvironment) =
        env.loadIfKeyNotNull<AtendimentoProfissionalByIdLoader, AtendimentoProfissional>(
            resultadoExame.atendimentoProfissionalSolicitacao?.id
        )

    /**
     * When notNull yields null, the elvis supplies a future already completed with null, so both
     * branches return a future.
     */
    fun solicitacao(resultadoExame: ExameRequisitado, env: DataFetchingEnvironment) =

        resultadoExame.requisicaoExame.notNull {
            env.load<SolicitacaoExameByIdLoader, RequisicaoExame>(it.id)
        } ?: CompletableFuture.completedFuture(null)

    fun especifico(resultadoExame: ExameRequisitado, env: DataFetchingEnvironment) =

        resultadoExame.procedimentoExameDetalheEspecifico.notNull {
            // The detail reference only decides whether to load; the loader key is this exam
            // result's own id, not the detail's.
            env.load<ResultadoExameEspecificoByResultadoExameIdLoader, ResultadoExameEspecificoDto>(resultadoExame.id)
        } ?: CompletableFuture.completedFuture(null)
}
