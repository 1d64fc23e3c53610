/*
 * Pairs one linked-citizen record with optional mart summary data, which stays null unless a
 * caller supplies it.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model

import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.OdsCidadaosVinculados

data class AcompanhamentoCidadaosVinculadosDto(
    val odsCidadaosVinculados: OdsCidadaosVinculados,
    val mart: AcompanhamentoCidadaosVinculadosMartDto? = null,
)
