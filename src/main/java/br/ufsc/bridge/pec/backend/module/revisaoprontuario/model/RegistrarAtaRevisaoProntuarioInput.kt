/*
 * Carries the revision id and minutes text that registrarAta saves.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.model

data class RegistrarAtaRevisaoProntuarioInput(
    val revisaoId: Long,
    val ata: String
)
