/*
 * Vaccine filter input where the status is required and the immunobiological group list is
 * optional, defaulting to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico

data class AcompanhamentoCondicaoSaudeVacinaInput(
	val gruposImunobiologicos: List<GrupoImunobiologico>? = null,
	val status: AcompanhamentoCondicaoSaudeStatusVacinaEnum,
)
