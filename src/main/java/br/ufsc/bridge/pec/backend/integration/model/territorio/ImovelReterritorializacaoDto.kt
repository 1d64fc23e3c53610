package br.ufsc.bridge.pec.backend.integration.model.territorio

/**
 * A household's last ficha (its transport row and layout version), as re-territorialisation reads it.
 */
data class ImovelReterritorializacaoDto(
    val imovelId: Long,
    val dadoTranspId: Long,
    val versao: Long?,
)
