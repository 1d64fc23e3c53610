package br.ufsc.bridge.pec.backend.module.rnds.model

/**
 * Holds one non-null id; Kotlin callers cannot pass null.
 */
data class MotivoDesfechoRndsDto(
    val id: Long
) {
    /** The id, as the RAC converter reads it (the type of referral or conduct). */
    val idTipoEncaminhamentoIndividual: Long get() = id
}
