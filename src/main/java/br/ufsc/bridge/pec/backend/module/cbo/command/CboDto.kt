package br.ufsc.bridge.pec.backend.module.cbo.command

/**
 * A CBO as the municipality sees it: whether it is available for lotações and its scheduling length there (null
 * when the municipality has set none).
 */
data class CboDto(
    val id: Long,
    val nome: String?,
    val cbo2002: String?,
    val disponivelLotacao: Boolean?,
    val duracao: Int?,
)
