/*
 * Shared fields for create and update inputs; sealed, so implementers are restricted.
 */
package br.ufsc.bridge.pec.backend.module.estagio.model

import java.time.LocalDate

sealed interface EstagioInput {

	val perfisId: Set<Long>
	val dataInicioVigencia: LocalDate
	val dataFimVigencia: LocalDate
	val instituicaoEnsino: String?
}
