/*
 * Holds one active video call's identity, owner and status.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.model

data class VideochamadaAtivaDto(
    val uuid: String,
    val ownerId: Long,
    var status: StatusVideochamadaEnum = StatusVideochamadaEnum.ATIVA
) {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it.
     */
    val participantesIdsComPermissao: Set<String> = mutableSetOf<String>()
}
