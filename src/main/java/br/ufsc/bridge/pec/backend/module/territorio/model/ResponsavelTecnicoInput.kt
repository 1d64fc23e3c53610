/*
 * Only nome is required; contato, cns and cargo default to null.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

data class ResponsavelTecnicoInput(
    val nome: String,
    val contato: String? = null,
    val cns: String? = null,
    val cargo: String? = null
)
