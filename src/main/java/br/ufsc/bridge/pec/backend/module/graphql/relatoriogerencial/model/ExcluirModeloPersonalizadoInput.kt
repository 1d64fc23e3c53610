/*
 * Input that names the custom model to delete by its id and module type.
 */
package br.ufsc.bridge.pec.backend.module.graphql.relatoriogerencial.model

import br.gov.bradebex.esus.enums.TipoModuloEnum

data class ExcluirModeloPersonalizadoInput(
    val id: Long,
    val tipoModulo: TipoModuloEnum,
)
