/*
 * Data for creating an estágio, adding fields beyond the shared EstagioInput contract. The class
 * is left open so subclasses can extend it.
 */
package br.ufsc.bridge.pec.backend.module.estagio.model

import java.time.LocalDate

open class EstagioCreateInput(override val perfisId: Set<Long>, override val dataInicioVigencia: LocalDate, override val dataFimVigencia: LocalDate, override val instituicaoEnsino: String? = null, val profissionalId: Long,
	val lotacaoSupervisoraId: Long, val unidadeSaudeId: Long, val cboId: Long, val nivelTecnico: Boolean, val ativo: Boolean = true, val equipeId: Long? = null)
	: EstagioInput
