/*
 * Filter input for a paged query of partes bucais by part type and procedure id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model

import br.gov.bradebex.esus.enums.TipoParteBucalEnum
import br.ufsc.bridge.pec.backend.module.graphql.model.OptionalPageParams

/**
 * Every field has a default, so an instance built with no arguments is valid.
 */
data class PartesBucaisQueryInput(
    val tiposPartesBucais: List<TipoParteBucalEnum> = listOf(),
    val procedimentos: List<Long> = listOf(),
    val pageParams: OptionalPageParams = OptionalPageParams()
)
