/*
 * Holds the immutable input for saving a territory polygon, with the shape carried as a geoJson
 * string and colour and opacity as enums.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

import br.ufsc.bridge.pec.model.territorio.CorPoligonoEnum
import br.ufsc.bridge.pec.model.territorio.OpacidadePoligonoEnum
import br.ufsc.bridge.pec.model.territorio.TipoVisibilidadePoligonoEnum

/**
 * Only id and visibilidade are nullable and default to null, so callers may omit them.
 */
data class SalvarPoligonoTerritorioInput(
    val id: Long? = null,
    val nome: String,
    val descricao: String,
    val visibilidade: TipoVisibilidadePoligonoEnum? = null,
    val categoriaId: Long,
    val cor: CorPoligonoEnum,
    val opacidade: OpacidadePoligonoEnum,
    val geoJson: String
)
