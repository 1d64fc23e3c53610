package br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter

import br.ufsc.bridge.pec.backend.common.recursos.Resource

/**
 * The resources of one management report: the report itself (root) and those that widen what it shows, beyond the
 * user's own municipality, unit, team and person.
 */
data class RelatorioGerencialResourceDto(
    val root: Resource,
    val municipio: Resource,
    val unidadeSaude: Resource,
    val todasEquipes: Resource,
    val cbo: Resource,
    val todosProfissionais: Resource,
    val categoriaProfissional: Resource,
)
