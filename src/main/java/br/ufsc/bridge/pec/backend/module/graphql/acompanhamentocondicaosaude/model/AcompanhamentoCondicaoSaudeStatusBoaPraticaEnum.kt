/*
 * Two good practice statuses, each carrying a display description.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

enum class AcompanhamentoCondicaoSaudeStatusBoaPraticaEnum(
	val descricao: String
) {
	NAO_ATENDE("Não atendem à boa prática"),
	ATENDE("Atendem à boa prática");
}
