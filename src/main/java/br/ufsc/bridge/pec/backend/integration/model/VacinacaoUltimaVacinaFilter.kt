package br.ufsc.bridge.pec.backend.integration.model

/**
 * The citizen's record whose vaccines are read (every record of its group counts).
 */
data class VacinacaoUltimaVacinaFilter(
    val prontuarioId: Long,
)
