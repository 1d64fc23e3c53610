/*
 * Groups measurement items under one measurement type, defaulting to empty.
 */
package br.ufsc.bridge.pec.backend.module.prontuario.model

data class GrupoMedicoesTipo(
    val tipo: TipoMedicao,
    val medicoes: List<ItemGrupoMedicoesTipo> = listOf()
)
