package br.ufsc.bridge.pec.backend.integration.model

import java.time.LocalDate

/**
 * A vaccine dose applied or scheduled for the citizen.
 */
data class VacinacaoUltimaVacinaDto(
    val imunobiologicoId: Long? = null,
    val imunobiologicoNome: String? = null,
    val imunobiologicoSigla: String? = null,
    val doseId: Long? = null,
    val doseNome: String? = null,
    val doseSigla: String? = null,
    val dataAplicacao: LocalDate? = null,
    val dataAprazamento: LocalDate? = null,
    /** The day the attendance that registered the dose ended. */
    val dataRegistro: LocalDate? = null,
)
