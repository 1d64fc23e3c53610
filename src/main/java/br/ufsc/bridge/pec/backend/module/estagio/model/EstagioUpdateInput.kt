/*
 * Update input: the id selects the estágio, and only the EstagioInput fields are supplied.
 */
package br.ufsc.bridge.pec.backend.module.estagio.model

import java.time.LocalDate

data class EstagioUpdateInput(val id: Long, override val perfisId: Set<Long>, override val dataInicioVigencia: LocalDate, override val dataFimVigencia: LocalDate,
	override val instituicaoEnsino: String? = null): EstagioInput
