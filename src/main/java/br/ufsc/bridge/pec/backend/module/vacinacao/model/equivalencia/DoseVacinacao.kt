/*
 * Identifies one dose by an immunobiologico id and a dose id; data class equality compares both
 * values.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia

data class DoseVacinacao(
    val imunobiologicoId: Long,
    val doseId: Long,
)
