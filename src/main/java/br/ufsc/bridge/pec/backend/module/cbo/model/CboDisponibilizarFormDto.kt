package br.ufsc.bridge.pec.backend.module.cbo.model

/** Makes the CBO available (or not) for lotações. */
data class CboDisponibilizarFormDto(
    val id: Long,
    val disponivel: Boolean,
)
