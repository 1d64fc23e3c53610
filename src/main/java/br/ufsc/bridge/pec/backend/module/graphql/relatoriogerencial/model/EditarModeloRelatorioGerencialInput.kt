/*
 * Input for editing a saved report model by id, where nome may be left out and then defaults to
 * null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model

import br.gov.bradebex.esus.enums.TipoModuloEnum

data class EditarModeloRelatorioGerencialInput(
    val id: Long,
    val nome: String? = null,
    val tipoModulo: TipoModuloEnum,
    val modeloPersonalizado: ModeloPersonalizadoRelatorioGerencialJsonDto,
)
