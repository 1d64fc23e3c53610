/*
 * Holds one page of Medicamento results with its PageInfo; the content defaults to an empty list,
 * while pageInfo must always be given.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.filtros

import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class MedicamentoQueryPayload(
    val content: List<Medicamento> = listOf(),
    val pageInfo: PageInfo,
)
