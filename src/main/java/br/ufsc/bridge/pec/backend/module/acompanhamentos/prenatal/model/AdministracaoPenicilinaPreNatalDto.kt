/*
 * Carries one penicillin administration for the prenatal view; the observation, professional name
 * and CBO name are optional and default to null.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model

import java.time.LocalDate

data class AdministracaoPenicilinaPreNatalDto(
	val id: Long,
	val procedimentoId: Long,
	val nomeProcedimento: String,
	val codigoProcedimento: String,
	val dataAdministracao: LocalDate,
	val observacao: String? = null,
	val nomeProfissional: String? = null,
	val cboNome: String? = null,
)
