/*
 * Report-specific view of a custom model that copies the generic model's metadata and parses its
 * JSON text into a typed structure.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model

import br.gov.bradebex.esus.enums.TipoModuloEnum
import br.ufsc.bridge.pec.backend.module.modelopersonalizado.model.ModeloPersonalizadoDto

import com.google.gson.Gson

data class ModeloPersonalizadoRelatorioGerencialDto(
    val id: Long,
    val nome: String,
    val atorPapelCriadorId: Long,
    val isPublico: Boolean,
    val tipoModulo: TipoModuloEnum,
    val modelo: ModeloPersonalizadoRelatorioGerencialJsonDto,
) {
    /**
     * The fields are copied one to one, and only modelo changes type, parsed by a new Gson
     * instance that maps JSON keys onto properties by name.
     */
    constructor(modelo: ModeloPersonalizadoDto) : this(
        id = modelo.id,
        nome = modelo.nome,
        atorPapelCriadorId = modelo.atorPapelCriadorId,
        isPublico = modelo.isPublico,
        tipoModulo = modelo.tipoModulo,
        modelo = Gson().fromJson(
            modelo.modelo,
            ModeloPersonalizadoRelatorioGerencialJsonDto::class.java,
        ),
    )
}
