/*
 * Serves three GraphQL queries for prenatal follow-up: vaccines, exams and home visits. Each
 * resolver method first checks the caller for visualizarProntuario through the request's
 * DataFetchingEnvironment. It then hands its input straight to AcompanhamentoPreNatalService and
 * returns the result unchanged. The class holds no state besides the service, so the methods do
 * not depend on each other or on call order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources.visualizarProntuario
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.AcompanhamentoPreNatalVisitaDomiciliarDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.ExamesPreNatalDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.VacinasPreNatalDto
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.service.AcompanhamentoPreNatalService
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.AcompanhamentosVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.AcompanhamentoPreNatalVisitasDomiciliaresInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentoprenatal.model.ExamesPreNatalInput
import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment
import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean so that graphql-kickstart can bind its public methods to the query
 * fields of the same name.
 */
@Component
class AcompanhamentoPreNatalQueryResolver(
    private val acompanhamentoPreNatalService: AcompanhamentoPreNatalService,
) : GraphQLQueryResolver {

    /**
     * The return type is nullable, so when the service returns no vaccine data the field resolves
     * to null. The access check runs before the service call, so nothing is read for a caller
     * without visualizarProntuario.
     */
    fun acompanhamentoPreNatalVacinacao(input: AcompanhamentosVacinacaoInput, env: DataFetchingEnvironment) : VacinasPreNatalDto? {
        env.auth().checkAccess(visualizarProntuario)
        return acompanhamentoPreNatalService.getVacinasPreNatal(input)
    }

    /**
     * Besides the record id and start date, the input carries a trimester and an optional sort
     * string, which are passed untouched to the service.
     */
    fun acompanhamentoPreNatalExames(input: ExamesPreNatalInput, env: DataFetchingEnvironment): List<ExamesPreNatalDto> {
        env.auth().checkAccess(visualizarProntuario)
        return acompanhamentoPreNatalService.getExamesPreNatal(input)
    }

    fun acompanhamentoPreNatalVisitasDomiciliares(input: AcompanhamentoPreNatalVisitasDomiciliaresInput, env: DataFetchingEnvironment): List<AcompanhamentoPreNatalVisitaDomiciliarDto>{
        // As in the other methods, the access check precedes the service call. This query's input
        // identifies the patient by cidadaoId rather than prontuarioId.
        env.auth().checkAccess(visualizarProntuario)
        return acompanhamentoPreNatalService.getVisitasDomiciliaresPreNatal(input)
    }
}
