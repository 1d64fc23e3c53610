/*
 * Serves the exam queries of the care plan. Every query first calls the access checker with the
 * request's authentication, and reaches ExameService only after that call returns. The three
 * listing queries wrap the service result into a payload made of its content plus a PageInfo built
 * from that same result. The citology query passes the service's payload through unchanged.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.atendimento.exame.security.ExameAccessChecker
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ExameCitopatologicoUteroPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExamePayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadosExameQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.SolicitacaoExamePayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.SolicitacoesExameQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.ExameService
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class ExameQueryResolver(
    private val service: ExameService,
    private val accessChecker: ExameAccessChecker,
) : GraphQLQueryResolver {

    fun solicitacoesExamePaged(input: SolicitacoesExameQueryInput, env: DataFetchingEnvironment): SolicitacaoExamePayload {
        this.accessChecker.checkAccessVisualizar(env.auth)

        // Besides the input, the service receives the acesso id taken from the authenticated
        // principal.
        return this.service
            .getSolicitacoesPage(input, env.auth.principal.acesso.id)
            .run {
                // Inside run, this is the service result: its content becomes the payload content,
                // and the whole result feeds PageInfo.
                SolicitacaoExamePayload(
                    content = content,
                    pageInfo = PageInfo(this)
                )
            }
    }

    fun solicitacoesExame(input: SolicitacoesExameQueryInput, env: DataFetchingEnvironment): SolicitacaoExamePayload {
        this.accessChecker.checkAccessVisualizar(env.auth)

        // Same flow as the paged variant, but through getSolicitacoesList; its result still
        // exposes content and is accepted by PageInfo.
        return this.service
            .getSolicitacoesList(input, env.auth.principal.acesso.id)
            .run {
                SolicitacaoExamePayload(
                    content = content,
                    pageInfo = PageInfo(this)
                )
            }
    }

    fun resultadosExame(
        input: ResultadosExameQueryInput,
        env: DataFetchingEnvironment
    ): ResultadoExamePayload {
        this.accessChecker.checkAccessVisualizar(env.auth)

        // Unlike the request queries, only the input reaches the service here, and no acesso id is
        // passed.
        return this.service
            .getResultadosPage(input)
            .run {
                ResultadoExamePayload(
                    content = content,
                    pageInfo = PageInfo(this)
                )
            }
    }

    fun ultimaSolicitacaoCitopatologicoUtero(prontuarioId: Long, env: DataFetchingEnvironment): ExameCitopatologicoUteroPayload? {
        this.accessChecker.checkAccessVisualizar(env.auth)

        // A null from the service is returned as is, since the return type is nullable.
        return this.service.getUltimoExameCitopatologico(prontuarioId)
    }
}
