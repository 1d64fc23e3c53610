package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

/**
 * Enum para ordenação dada por data de exames.
 */
enum class SaudeMulherOrdenacaoExameEnum {
	/**
	 * Unlike the other enums here, these constants carry no descricao.
	 */
	DATA_RESULTADO,
	DATA_REALIZACAO,
	DATA_SOLICITACAO,
	DATA_AVALIACAO,
}
