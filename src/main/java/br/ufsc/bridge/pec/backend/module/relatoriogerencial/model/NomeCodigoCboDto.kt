package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

/**
 * An occupation (CBO) by its name and code.
 */
data class NomeCodigoCboDto(
    val nome: String? = null,
    val codigo: String? = null,
)
