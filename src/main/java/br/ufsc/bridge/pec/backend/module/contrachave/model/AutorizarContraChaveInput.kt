/*
 * Request to authorize a counter-key for one purpose; cpf defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.model

data class AutorizarContraChaveInput(
    val finalidade: FinalidadeContraChave,
    val contraChave: String,
    val cpf: String? = null
)
