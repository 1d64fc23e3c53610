/*
 * Serves the paged especialidadesSisreg query by passing the filter to EspecialidadeSisregService
 * and wrapping the page into the payload. Unlike the referral queries, it performs no CBO access
 * check.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno

import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.service.EspecialidadeSisregService
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EspecialidadeSisregQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EspecialidadeSisregQueryPayload
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

import graphql.kickstart.tools.GraphQLQueryResolver

import org.springframework.stereotype.Component

@Component
class EspecialidadeSisregQueryResolver(
    private val service: EspecialidadeSisregService
) : GraphQLQueryResolver {

    fun especialidadesSisreg(filter: EspecialidadeSisregQueryInput): EspecialidadeSisregQueryPayload {
        // Content and PageInfo are taken from the same page, so the items and the paging metadata
        // describe one result.
        val page = service.getEspecialidadeSisregPage(filter)
        return EspecialidadeSisregQueryPayload(page.content, PageInfo(page))
    }

}
