/*
 * Wraps one citizen id; data class equality compares that id alone.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.model

data class HipertensaoConsolidadoDto(
    val cidadaoId: Long
)
