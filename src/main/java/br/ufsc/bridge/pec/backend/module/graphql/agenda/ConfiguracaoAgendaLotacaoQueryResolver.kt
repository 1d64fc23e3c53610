/*
 * Serves read-only GraphQL queries about lotacao schedules: which lotacoes the caller has pinned,
 * whether a lotacao is in conflict, whether it has a configuration, and whether the caller has
 * pinned it. Each query delegates to ConfiguracaoAgendaLotacaoService. Access checks vary by
 * query. The pinned-related queries pass the caller's acesso id, so their answers are specific to
 * that access.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda

import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.agenda.service.ConfiguracaoAgendaLotacaoService
import br.ufsc.bridge.pec.backend.module.lotacao.model.LotacoesAgendaFixadaInput
import br.ufsc.bridge.pec.model.lotacao.Lotacao

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class ConfiguracaoAgendaLotacaoQueryResolver(
    private val service: ConfiguracaoAgendaLotacaoService,
): GraphQLQueryResolver {

    fun lotacoesFixadasAgenda(input: LotacoesAgendaFixadaInput, env: DataFetchingEnvironment): List<Lotacao> {
        val authContext = env.auth()
        // checkAccess is given three resources: general schedule access, scheduling for all teams,
        // and the home-care schedule.
        authContext.checkAccess(
            Resources.agenda,
            Resources.agenda.agendar.todasEquipes,
            Resources.atencaoDomiciliar.agendaAD,
        )
        return service.getLotacoesFixadasAgenda(input, authContext.principal.acesso.id)
    }

    /**
     * This query receives no environment and performs no access check before delegating.
     */
    fun agendaEmConflito(lotacaoId: Long): Boolean {
        return service.possuiConflitos(lotacaoId)
    }

    fun hasConfiguracaoAgenda(lotacaoId: Long, env: DataFetchingEnvironment): Boolean {
        // This check lists two resources: the general schedule and the home-care schedule.
        env.auth().checkAccess(Resources.agenda, Resources.atencaoDomiciliar.agendaAD)

        return service.lotacaoHasConfiguracaoAgenda(lotacaoId)
    }

    fun isAgendaFixada(lotacaoId: Long, env: DataFetchingEnvironment): Boolean {
        // No checkAccess call is made here. The answer depends only on the lotacao and the
        // caller's acesso id.
        val acessoId = env.auth().principal.acesso.id

        return service.isAgendaFixada(lotacaoId, acessoId)
    }
}
