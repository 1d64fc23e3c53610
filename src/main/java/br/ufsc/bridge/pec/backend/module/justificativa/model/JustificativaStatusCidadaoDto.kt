/*
 * Carries a justification for changing a cidadao status flag, with who made it and when.
 */
package br.ufsc.bridge.pec.backend.module.justificativa.model

import java.util.Date

data class JustificativaStatusCidadaoDto(
    val lotacaoId: Long,
    val usuarioId: Long,
    val cidadaoId: Long,
    val descricao: String,
    val stCidadao: Boolean,
    val dataJustificativa: Date? = null
)
