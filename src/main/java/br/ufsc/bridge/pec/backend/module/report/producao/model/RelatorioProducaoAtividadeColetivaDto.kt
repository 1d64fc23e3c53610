/*
 * Wraps a single RelatorioProducaoFiltro; copy(filtro = ...) yields a changed instance without
 * mutation.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.model

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro

data class RelatorioProducaoAtividadeColetivaDto(
    val filtro: RelatorioProducaoFiltro
)
