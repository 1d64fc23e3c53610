/*
 * Holds three nullable lookup values plus a Boolean with no default, which every construction must
 * supply.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class HistoricoDetailQueryInput(
    val idAtend: Long? = null,
    val uuidRegistro: String? = null,
    val cpfOuCnsCidadao: String? = null,
    val isOrigemPec: Boolean
)
