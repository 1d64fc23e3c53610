package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model

import br.gov.bradebex.esus.enums.TipoModuloEnum

/**
 * A new model of a management report: its name, whether the others see it, the report and the model.
 */
data class SalvarModeloRelatorioGerencialInput(
    val nome: String,
    val isPublico: Boolean = false,
    val tipoModulo: TipoModuloEnum,
    val modeloPersonalizado: ModeloPersonalizadoRelatorioGerencialJsonDto,
)
