/*
 * Wraps a single read-only RelatorioProducaoFiltro, with generated equals, hashCode and toString.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.model

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro

data class RelatorioProducaoVacinacaoDto(
    val filtro: RelatorioProducaoFiltro
)
