package br.ufsc.bridge.pec.backend.module.relatoriogerencial.model

/**
 * The search of municípios by name: of one UF (any without it), and whether each is shown with its UF.
 */
data class NomeMunicipiosQueryInput(
    val ufId: Long? = null,
    val nomeMunicipio: String? = null,
    val showUf: Boolean = false,
)
