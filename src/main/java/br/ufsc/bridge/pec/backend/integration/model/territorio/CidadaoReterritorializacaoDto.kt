package br.ufsc.bridge.pec.backend.integration.model.territorio

/**
 * A family member's last individual ficha. isPendente: the ficha that the citizen's record came from
 * is not the current one of its group, and that one is not a refusal.
 */
data class CidadaoReterritorializacaoDto(
    val cidadaoId: Long,
    val dadoTranspId: Long,
    val versao: Long,
    val isPendente: Boolean,
    val statusRecusaCadastro: Boolean?,
)
