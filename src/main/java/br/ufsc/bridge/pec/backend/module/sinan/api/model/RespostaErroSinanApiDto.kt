/*
 * Error reply with an integer status, where correlationId and erros may be null.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

data class RespostaErroSinanApiDto(
    val title: String,
    val status: Int,
    val correlationId: String?,
    val erros: List<ErroSinanApiDto>?
)
