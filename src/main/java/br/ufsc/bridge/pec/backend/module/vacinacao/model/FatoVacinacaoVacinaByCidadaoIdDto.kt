/*
 * Pairs one FatoVacinacaoVacina record with a non-null cidadaoId.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model

import br.ufsc.bridge.pec.model.relatorio.FatoVacinacaoVacina

data class FatoVacinacaoVacinaByCidadaoIdDto(
    val cidadaoId: Long,
    val fatoVacinacaoVacina: FatoVacinacaoVacina
)
