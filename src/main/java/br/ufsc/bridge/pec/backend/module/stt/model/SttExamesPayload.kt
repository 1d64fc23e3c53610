/*
 * Pairs an availability flag with the list of exam DTOs.
 */
package br.ufsc.bridge.pec.backend.module.stt.model

data class SttExamesPayload(
    val disponivel: Boolean,
    val exames: List<SttExameDto>
)
