/*
 * Returns the non-null access URL of an emitted digital prescription.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.dto

data class PrescricaoDigitalEmitResponseDto(
    val urlAcessoPrescricao: String,
)
