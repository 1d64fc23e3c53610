/*
 * Holds optional criteria for requested-exam queries, and its defaults add no restriction.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model

import br.ufsc.bridge.pec.backend.common.model.Period

data class ExameRequisitadoQueryFilter(
    val codigosProcedimentos: Set<String> = setOf(),
    val periodoRealizacao: Period? = null,
    val somenteRealizados: Boolean = false,
)
