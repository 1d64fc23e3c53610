/*
 * Wraps a single required Boolean, and equality between instances compares only that flag.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class DisponibilidadeDadosClinicosHistoricoDto(
    val statusProcessamento: Boolean
)
