/*
 * Wraps a single status string for a SINAN health response.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

data class HealthSinanApiDto(
    val status: String,
)
