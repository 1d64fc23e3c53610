/*
 * Carries a Horus lookup request; posicaoInicio defaults to 1 when omitted.
 */
package br.ufsc.bridge.pec.backend.module.horus.model

data class ConsultaHorusInputDto(
    var principioAtivo: String,
    val codCatmat: String,
    val uuid: String,
    val unidadeSaudeId: Long,
    var posicaoInicio: Int = 1
)
