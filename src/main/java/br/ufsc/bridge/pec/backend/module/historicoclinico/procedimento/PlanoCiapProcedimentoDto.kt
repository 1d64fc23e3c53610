/*
 * Pairs a plan's CIAP code and procedure with a note; formatBarra gives each raw description
 * spaced slashes, so "a/b" reads "a / b".
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.procedimento

/**
 * Surrounds every "/" with spaces; null or blank text gives null.
 */
fun String?.formatBarra() =
    if (isNullOrBlank()) null else replace("/", " / ")

data class PlanoCiapProcedimentoDto(
    val ciapCodigo: String? = null,
    val ciapDescricaoBruta: String? = null,
    val procedimentoCodigo: String? = null,
    val procedimentoDescricaoBruta: String? = null,
    val nota: String = ""
){
    // Computed on each read and declared outside the constructor, so the generated equals,
    // hashCode, copy and toString skip it.
    val ciapDescricao: String?
        get() = ciapDescricaoBruta.formatBarra()
    val procedimentoDescricao: String?
        get() = procedimentoDescricaoBruta.formatBarra()
}
