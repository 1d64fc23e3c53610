/*
 * Search input with optional text and a required VinculacaoServicoTipoEstabelecimentoEnum
 * establishment type.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.model

data class UnidadesSaudeByTipoVinculacaoServicoInput(
    val query: String? = null,
    val tipoEstabelecimento: VinculacaoServicoTipoEstabelecimentoEnum
)
