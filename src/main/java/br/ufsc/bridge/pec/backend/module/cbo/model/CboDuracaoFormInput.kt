package br.ufsc.bridge.pec.backend.module.cbo.model

/** The scheduling length (minutes) of a CBO in the municipality; null removes it. */
data class CboDuracaoFormInput(
    val id: Long,
    val duracao: Int? = null,
)
