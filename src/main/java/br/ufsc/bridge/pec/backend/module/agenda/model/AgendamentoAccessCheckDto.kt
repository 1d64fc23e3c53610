package br.ufsc.bridge.pec.backend.module.agenda.model

/**
 * Where a booking's agenda stands (lotação, team, unit, município, professional), read to check who may book in it.
 */
data class AgendamentoAccessCheckDto(
    val lotacaoId: Long,
    val equipeId: Long? = null,
    val unidadeSaudeId: Long? = null,
    val municipioId: Long? = null,
    val profissionalId: Long? = null,
    val descricaoTipoEquipe: String? = null,
)
