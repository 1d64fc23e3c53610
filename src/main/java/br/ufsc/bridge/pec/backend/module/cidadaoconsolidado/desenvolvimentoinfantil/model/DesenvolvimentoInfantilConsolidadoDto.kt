/*
 * Wraps one required cidadaoId value with no default, unlike the other DTOs here.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model

data class DesenvolvimentoInfantilConsolidadoDto(
    val cidadaoId: Long
)
