/*
 * Wraps one page of FormaFarmaceutica results with its PageInfo; content is null when not
 * supplied.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.formafarmaceutica

import br.gov.bradebex.esus.model.res.receita.FormaFarmaceutica
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class FormaFarmaceuticaQueryPayload(
    val content: List<FormaFarmaceutica>? = null,
    val pageInfo: PageInfo,
)
