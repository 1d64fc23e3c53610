/*
 * Vaccine status as applied or not applied, with display text.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

enum class AcompanhamentoCondicaoSaudeStatusVacinaEnum(
	val descricao: String,
) {
	APLICADA("Aplicada"),
	NAO_APLICADA("Não aplicada");
}
