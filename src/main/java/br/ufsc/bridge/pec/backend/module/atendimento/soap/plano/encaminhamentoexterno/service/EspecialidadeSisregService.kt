/*
 * Returns pages of EspecialidadeSisreg records by passing the filter straight to the paging query.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.service

import br.gov.bradebex.esus.model.res.EspecialidadeSisreg
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command.EspecialidadeSisregPagingQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EspecialidadeSisregQueryInput
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class EspecialidadeSisregService(
    val especialidadeSisregPagingQuery: EspecialidadeSisregPagingQuery
) {
    /**
     * Paging, sorting and filtering are left to the query object, and this method neither
     * validates nor transforms the input or the resulting Page.
     */
    fun getEspecialidadeSisregPage(filter: EspecialidadeSisregQueryInput): Page<EspecialidadeSisreg> {
        return especialidadeSisregPagingQuery.getPage(filter)
    }
}
