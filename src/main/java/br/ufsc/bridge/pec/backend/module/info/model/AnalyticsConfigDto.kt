/*
 * Holds analytics settings, with a fixed id of 1.
 */
package br.ufsc.bridge.pec.backend.module.info.model

data class AnalyticsConfigDto(
    val isEnabled: Boolean,
    val sampleRate: Double,
    val host: String = "",
    val websiteId: String = "",
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it.
     */
    val id: Long = 1L
}
