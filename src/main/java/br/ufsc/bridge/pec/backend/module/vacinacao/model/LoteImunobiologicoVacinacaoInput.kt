/*
 * Optional lot details (loteNome, fabricanteId, fabricanteNome and dataValidade), each null by
 * default.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model

import java.time.LocalDate

data class LoteImunobiologicoVacinacaoInput(
    val loteNome: String? = null,
    val fabricanteId: Long? = null,
    val fabricanteNome: String? = null,
    val dataValidade: LocalDate? = null,
)
