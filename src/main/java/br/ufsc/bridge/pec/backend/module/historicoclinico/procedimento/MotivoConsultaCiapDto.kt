/*
 * Carries a visit reason's CIAP code, raw description and note, adding a description with spaced
 * slashes.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

data class MotivoConsultaCiapDto(
    val ciapCodigo: String? = null,
    val ciapDescricaoBruta: String? = null,
    val nota: String? = null,
) {
    val ciapDescricao: String?
        get() = ciapDescricaoBruta.formatBarra()
}
