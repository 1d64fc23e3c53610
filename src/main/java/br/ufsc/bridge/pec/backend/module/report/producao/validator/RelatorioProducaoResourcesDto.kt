package br.ufsc.bridge.pec.backend.module.report.producao.validator

import br.ufsc.bridge.pec.backend.common.recursos.Resource

/**
 * Equality, hashCode and copy cover all six Resource fields together.
 */
data class RelatorioProducaoResourcesDto(
    val root: Resource,
    val municipio: Resource,
    val ubs: Resource,
    val todasEquipes: Resource,
    val todosProfissionais: Resource,
    val categoriaProfissional: Resource,
)
