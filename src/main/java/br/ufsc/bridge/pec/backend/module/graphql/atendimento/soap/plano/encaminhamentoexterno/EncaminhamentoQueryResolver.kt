/*
 * Answers the top-level queries for external referrals: a paged specialized list, a plain list,
 * and a single record by id. Each query first checks the caller's CBO access through the request's
 * auth and then delegates to EncaminhamentoService. The two list queries also scope the search to
 * the logged-in user's profissionalId. The paged query wraps the page content, and a PageInfo
 * built from that same page, into its payload.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno

import br.gov.bradebex.esus.model.res.Encaminhamento
import br.ufsc.bridge.pec.backend.app.config.graphql.environment.auth
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.service.EncaminhamentoService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoEspecializadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoEspecializadoQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

import graphql.kickstart.tools.GraphQLQueryResolver
import graphql.schema.DataFetchingEnvironment

import org.springframework.stereotype.Component

@Component
class EncaminhamentoQueryResolver(
    private val service: EncaminhamentoService
) : GraphQLQueryResolver {

    fun encaminhamentosEspecializados(
        filter: EncaminhamentoExternoEspecializadoQueryInput,
        env: DataFetchingEnvironment): EncaminhamentoExternoEspecializadoQueryPayload {
        // The access check runs before any data is read.
        env.auth().checkAccessByCbo(*AcessoCboGroup.encaminhamentoExterno)
        // The !! raises a NullPointerException when the logged-in user has no profissionalId, so
        // such users cannot list referrals.
        val profissionalId = env.auth().principal.usuario.profissionalId!!
        val page = service.getEncaminhamentoPage(profissionalId, filter)
        return EncaminhamentoExternoEspecializadoQueryPayload(page.content, PageInfo(page))
    }

    fun encaminhamentos(
        filter: EncaminhamentoExternoQueryInput,
        env: DataFetchingEnvironment): List<EncaminhamentoExternoDto> {
        env.auth().checkAccessByCbo(*AcessoCboGroup.encaminhamentoExterno)
        val profissionalId = env.auth().principal.usuario.profissionalId!!
        return service.getEncaminhamentos(profissionalId, filter)
    }

    fun encaminhamentoEspecializado(encaminhamentoId: Long, env: DataFetchingEnvironment): Encaminhamento {
        // This uses a different CBO group from the list queries and passes no profissionalId to
        // the service.
        env.auth().checkAccessByCbo(*AcessoCboGroup.detalhesEncaminhamentoExternoEspecializado)
        return service.getById(encaminhamentoId)
    }

}
