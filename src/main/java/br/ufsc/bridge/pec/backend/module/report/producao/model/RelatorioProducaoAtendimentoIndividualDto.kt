/*
 * Carries a single RelatorioProducaoFiltro as an immutable value; equals, hashCode and copy are
 * generated.
 */
package br.ufsc.bridge.pec.backend.module.report.producao.model

import br.ufsc.bridge.pec.backend.integration.model.RelatorioProducaoFiltro

data class RelatorioProducaoAtendimentoIndividualDto(
    val filtro: RelatorioProducaoFiltro
)
