/*
 * Holds one measurement's instant, its value as text, and an optional note.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.model

import java.time.Instant

data class ItemGrupoMedicoesTipo(
    val dataMedicao: Instant,
    val valor: String,
    val observacao: String? = null
)
