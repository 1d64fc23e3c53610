package br.ufsc.bridge.pec.backend.module.territorio.model

/**
 * Options of the families' lookup of a citizen; each left null is not asked for.
 */
data class FamiliasImovelInput(
    val enseada: Boolean? = null,
    val territorioRural: Boolean? = null,
    val territorioMediaAltaComplexidade: Boolean? = null,
    val semTerritorio: Boolean? = null,
    val viaPublicaFinsCadastroId: Boolean? = null,
    val resideDesde: Boolean? = null,
    val isDomicilioItinerante: Boolean? = null,
    val isTerritorioPovosTradicionais: Boolean? = null,
)
