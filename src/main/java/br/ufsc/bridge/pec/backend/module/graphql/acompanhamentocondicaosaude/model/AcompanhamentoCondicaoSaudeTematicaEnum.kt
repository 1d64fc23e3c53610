/*
 * Lists the monitoring themes, from general to oral health, each paired with a description for
 * display.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

enum class AcompanhamentoCondicaoSaudeTematicaEnum(
	val descricao: String
) {
	GERAL("Geral"),
	GESTANTE_PUERPERA("Gestação e puerpério"),
	PESSOA_IDOSA("Pessoa idosa"),
	DESENVOLVIMENTO_INFANTIL("Desenvolvimento infantil"),
	HIPERTENSAO_ARTERIAL("Hipertensão"),
	DIABETES("Diabetes"),
	SAUDE_MULHER("Saúde da mulher"),
	SAUDE_BUCAL("Saúde bucal");
}
