/*
 * One applied dose: nullable immunobiological, dose and date, plus a non-null application count.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia

import java.time.LocalDate

data class DoseAplicadaVacinacao(
    val imunobiologicoId: Long?,
    val doseId: Long?,
    val dataAplicacao: LocalDate?,
    val quantidadeAplicacoes: Long,
)
