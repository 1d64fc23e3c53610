package br.ufsc.bridge.pec.backend.module.condicaoautorreferida.model

/**
 * A health condition the citizen declared in the registration, as shown to the professional.
 */
data class CondicaoAutorreferida(
    val descricao: String,
)
