/*
 * Flattens a ModeloPersonalizado entity into an immutable transfer object, keeping only the
 * creator's id instead of the related entity.
 */
package br.ufsc.bridge.pec.backend.module.modelopersonalizado.model

import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.model.modelopersonalizado.ModeloPersonalizado

data class ModeloPersonalizadoDto(
    val id: Long,
    val nome: String,
    val atorPapelCriadorId: Long,
    val isPublico: Boolean,
    val tipoModulo: TipoModuloEnum,
    val modelo: String
) {
    /**
     * Reads atorPapelCriador.id, so the entity's creator must be present when this constructor
     * runs.
     */
    constructor(modelo: ModeloPersonalizado): this(
        modelo.id,
        modelo.nome,
        modelo.atorPapelCriador.id,
        modelo.isPublico,
        modelo.tipoModulo,
        modelo.modelo
    )
}
