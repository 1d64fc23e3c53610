/*
 * Filter choice for the problems and conditions list: all entries, only active entries, or only
 * problems not included.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model

enum class TipoFiltroLPCEnum(
	val descricao: String,
) {
	TODOS("Todos"),
	SOMENTE_ATIVOS_LPC("Somente problemas ativos na lista de problemas e condições"),
	SOMENTE_NAO_INCLUIDOS_LPC("Somente problemas não incluídos na lista de problemas e condições");
}
