package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

/**
 * Both values arrive already formatted as text, ready for printing.
 */
data class AdministracaoPenicilinaImpressaoPreNatalDto(
    /** Data da administração formatada. */
    val data: String,
    /** Profissional que administrou. */
    val profissional: String
)
