/*
 * Pairs a video call status with an optional closing reason, null unless given.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.model

data class StatusVideochamadaAtmosphereResponse(
        val status: StatusVideochamadaEnum,
        val motivoEncerramento: MotivoEncerramentoVideochamadaEnum? = null
)
