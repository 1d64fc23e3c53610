/*
 * Carries optional IVCF filter criteria with every field defaulting to null, plus checks telling
 * whether each list filter holds values.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

import br.gov.bradebex.esus.model.res.enums.IvcfRiscoVulnerabilidadeEnum
import br.gov.bradebex.esus.model.res.enums.IvcfSubgrupoPerguntaEnum

data class AcompanhamentoCondicaoSaudeIvcfInput(
	var riscoVulnerabilidade: List<IvcfRiscoVulnerabilidadeEnum>? = null,
	var subgrupo: List<IvcfSubgrupoPerguntaEnum>? = null,
	var pontuacaoMin: Int? = null,
	var pontuacaoMax: Int? = null,
	var exibirApenasCidadaosIdososSemIvcf: Boolean? = null,
) {
	/**
	 * The safe call with == true makes both a null list and an empty list return false.
	 */
	fun hasRiscoVulnerabilidade(): Boolean = riscoVulnerabilidade?.isNotEmpty() == true

	fun hasSubgrupo(): Boolean = subgrupo?.isNotEmpty() == true
}
