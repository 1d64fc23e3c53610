/*
 * Carries three optional vaccination conditions (isViajante, condicaoMaternal,
 * isComunicanteHanseniase), each null unless supplied.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model

import br.ufsc.bridge.pec.model.enums.CondicaoMaternalDbEnum

data class CondicoesVacinacaoInput(
    val isViajante: Boolean? = null,
    val condicaoMaternal: CondicaoMaternalDbEnum? = null,
    val isComunicanteHanseniase: Boolean? = null,
)
