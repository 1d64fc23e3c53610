package br.ufsc.bridge.pec.backend.module.rnds.model

/**
 * Holds one non-null id; Kotlin callers cannot pass null.
 */
data class MotivoDesfechoRndsDto(
    val id: Long
)
