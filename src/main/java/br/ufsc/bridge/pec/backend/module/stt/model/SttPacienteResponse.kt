/*
 * Wraps a patient's exam responses; when none are given, the list defaults to empty.
 */
package br.ufsc.bridge.pec.backend.module.stt.model

data class SttPacienteResponse(
    val exames: List<SttExameResponse> = emptyList()
)
