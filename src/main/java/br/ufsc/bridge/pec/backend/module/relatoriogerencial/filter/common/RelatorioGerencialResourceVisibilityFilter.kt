package br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common

/**
 * Permissões de visualização dos dados exibidos nos relatórios gerenciais.
 */
data class RelatorioGerencialResourceVisibilityFilter(
    val hasAccessToCBO: Boolean = false,
    val hasAccessToEquipe: Boolean = false,
    val hasAccessToUnidadeSaude: Boolean = false,
    val hasAccessToMunicipio: Boolean = false,
    val hasAccessToCategoriaProfissional: Boolean = false,
    val hasAccessToNomeProfissional: Boolean = false,
    val isGestorEstadual: Boolean = false
)
