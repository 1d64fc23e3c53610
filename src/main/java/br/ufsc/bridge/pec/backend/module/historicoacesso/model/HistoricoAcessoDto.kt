package br.ufsc.bridge.pec.backend.module.historicoacesso.model

import java.time.Instant

/** One login attempt of a user, as it is recorded. */
data class HistoricoAcessoDto(
    val usuarioId: Long,
    val data: Instant,
    val ip: String,
    val localidade: String,
    val cliente: String,
    val sucesso: Boolean,
)
