/*
 * Result page for that specialty search: the specialties found, which may be null, plus paging
 * metadata.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model

import br.gov.bradebex.esus.model.res.EspecialidadeSisreg
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class EspecialidadeSisregQueryPayload(
    val content: List<EspecialidadeSisreg>? = emptyList(),
    val pageInfo: PageInfo,
)
