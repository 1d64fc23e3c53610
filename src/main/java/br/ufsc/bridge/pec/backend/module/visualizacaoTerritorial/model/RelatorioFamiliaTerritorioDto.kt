/*
 * Holds one report row, joining an id and a domicilioId with an optional cpfCnsResponsavel string
 * and a set of CidadaoBasicoDto entries.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.CidadaoBasicoDto

data class RelatorioFamiliaTerritorioDto(
        val id: Long,
        val domicilioId: Long,
        val cpfCnsResponsavel: String? = null,
        val cidadaos: Set<CidadaoBasicoDto>
)
