package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

import java.time.LocalDate

/**
 * A home visit of the pregnancy: its day, its outcome and the CBO and team of whoever made it (null where the visit's
 * record has none).
 */
data class AcompanhamentoPreNatalVisitaDomiciliarDto(
    val id: Long,
    val dataVisita: LocalDate?,
    val desfecho: String?,
    val cbo: String?,
    val equipe: String?,
)
