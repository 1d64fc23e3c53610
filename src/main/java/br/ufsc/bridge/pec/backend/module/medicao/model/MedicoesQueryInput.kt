package br.ufsc.bridge.pec.backend.module.medicao.model

import java.time.Instant

/**
 * The measurements of a record (every record of its group): only the ones recorded as previous
 * measurements when asked, and up to a moment when given.
 */
data class MedicoesQueryInput(
    val prontuarioId: Long,
    val somenteMedicoesAnteriores: Boolean = false,
    val dataFim: Instant? = null,
)
