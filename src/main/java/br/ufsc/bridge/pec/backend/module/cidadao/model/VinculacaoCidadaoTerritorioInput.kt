package br.ufsc.bridge.pec.backend.module.cidadao.model

/**
 * The citizen's link to the territory as the form's header and identification carry it: the unit (CNES), team (INE),
 * professional (CNS, CBO) that made the form, and the citizen's area, micro-area, whether out of the area, and whether
 * the citizen left the territory.
 */
data class VinculacaoCidadaoTerritorioInput(
    val cnes: String?,
    val ine: String?,
    val cns: String,
    val cbo2002: String?,
    val area: String? = null,
    val microarea: String? = null,
    val foraDeArea: Boolean? = null,
    val saidaTerritorio: Boolean? = null,
)
