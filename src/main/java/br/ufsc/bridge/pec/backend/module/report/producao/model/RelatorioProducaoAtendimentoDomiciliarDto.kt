/*
 * Wraps one RelatorioProducaoFiltro immutably, with equality and copy generated by the data class.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.model

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro

data class RelatorioProducaoAtendimentoDomiciliarDto(
    val filtro: RelatorioProducaoFiltro
)
