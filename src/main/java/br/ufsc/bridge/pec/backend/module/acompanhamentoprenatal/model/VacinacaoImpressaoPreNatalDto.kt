/*
 * Groups two lists of VacinacaoAcompanhamentoItemDto, the latest applications and the scheduled
 * ones.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.VacinacaoAcompanhamentoItemDto

data class VacinacaoImpressaoPreNatalDto(
    val ultimasAplicacoes: List<VacinacaoAcompanhamentoItemDto> = emptyList(),
    val aplicacoesAprazadas: List<VacinacaoAcompanhamentoItemDto> = emptyList(),
)
