/*
 * Serves two GraphQL queries over atestados: a filtered list scoped to the calling professional,
 * and a single lookup by id. Both first check the caller against the same CBO and resource rule,
 * then delegate to AtestadoService. The list result is wrapped in AtestadoQueryPayload.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.atestado

import br.gov.bradebex.esus.model.res.atestado.Atestado
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.common.recursos.Resource
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.atestado.service.AtestadoService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.atestado.model.AtestadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.atestado.model.AtestadoQueryPayload

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class AtestadoQueryResolver(
    private val service: AtestadoService,
) : GraphQLQueryResolver {

    /**
     * Access rule shared by both queries: the visualizarProntuario resource combined with the
     * atestado visualizar CBO group.
     */
    private val accessToVisualizarAtestado = AcessoRecursosCbo(
        arrayOf<Resource>(Resources.visualizarProntuario),
        AcessoCboGroup.atestado.visualizar
    )

    fun atestados(
        filter: AtestadoQueryInput,
        env: DataFetchingEnvironment
    ): AtestadoQueryPayload {
        env.auth().checkCboAndResources(accessToVisualizarAtestado)
        // The !! throws a NullPointerException when the authenticated user has no profissionalId,
        // even after the access check has passed.
        return AtestadoQueryPayload(
            service.getAtestadoList(env.auth().principal.usuario.profissionalId!!, filter)
        )
    }

    fun atestado(atestadoId: Long, env: DataFetchingEnvironment): Atestado {
        env.auth().checkCboAndResources(accessToVisualizarAtestado)
        return service.getAtestado(atestadoId)
    }
}
