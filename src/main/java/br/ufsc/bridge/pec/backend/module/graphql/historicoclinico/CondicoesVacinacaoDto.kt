/*
 * Pairs a required idAtend with three optional, read-only vaccination conditions that are null
 * when not supplied.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

import br.ufsc.bridge.pec.model.enums.CondicaoMaternalDbEnum

data class CondicoesVacinacaoDto (
    val idAtend: Long,
    val condicaoMaternal: CondicaoMaternalDbEnum? = null,
    val isViajante: Boolean? = null,
    val isComunicanteHanseniase: Boolean? = null
)
