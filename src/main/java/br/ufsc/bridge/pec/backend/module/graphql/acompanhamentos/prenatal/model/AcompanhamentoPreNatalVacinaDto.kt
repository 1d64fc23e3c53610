/*
 * Holds idImuno, siglaDoseImuno and dataRegistro, which are all nullable, plus nomeImuno, the only
 * required field.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model

import java.time.LocalDate

data class AcompanhamentoPreNatalVacinaDto(
    val idImuno: Long? = null,
    val nomeImuno: String,
    val siglaDoseImuno: String? = null,
    val dataRegistro: LocalDate? = null
)
