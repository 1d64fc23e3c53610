/*
 * Message that cancels a participant's entry request. Its cancelar flag is always true.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.model

data class CancelarSolicitacaoEntradaVideochamadaAtmosphereResponse(
    val participanteId: String
) {
    val cancelar = true;
}
