/*
 * Carries a written justification for opening a prontuario, with the user and access identifiers.
 */
package br.ufsc.bridge.pec.backend.module.justificativa.model

import java.util.Date

data class JustificativaProntuarioDto(
    val justificativa: String,
    val prontuarioId: Long,
    val atorPapelId: Long,
    val usuarioId: Long,
    val dataAcessoProntuario: Date? = null
)
