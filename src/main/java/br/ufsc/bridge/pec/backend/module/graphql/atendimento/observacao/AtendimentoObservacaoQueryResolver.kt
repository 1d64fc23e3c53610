/*
 * Exposes a query field that lists the AtendObservacaoPlanoCuidado records for an atendProfId,
 * after a permission check.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.observacao

import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoPlanoCuidado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.observacao.service.AtendimentoObservacaoService

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class AtendimentoObservacaoQueryResolver(
    private val service: AtendimentoObservacaoService
) : GraphQLQueryResolver {
    fun planosDeCuidado(
        atendProfId: Long,
        env: DataFetchingEnvironment
    ): List<AtendObservacaoPlanoCuidado> {
        // The check combines the visualizarProntuario resource with the planoCuidado CBO group. It
        // runs before the service call, so a caller without them gets no data.
        env.auth().checkCboAndResources(
            AcessoRecursosCbo(
                arrayOf(Resources.visualizarProntuario),
                AcessoCboGroup.planoCuidado
            )
        )

        // No further filtering happens here; the list is exactly what the service returns for the
        // id.
        return service.getPlanosDeCuidado(atendProfId)
    }
}
