/*
 * Carries one citizen id; two instances are equal exactly when ids match.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model

data class CidadaoConsolidadoDto(
    val cidadaoId: Long
)
