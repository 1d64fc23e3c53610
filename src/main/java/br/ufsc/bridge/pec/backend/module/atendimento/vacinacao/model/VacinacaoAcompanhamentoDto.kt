/*
 * Holds the applied and scheduled vaccine lists plus the latest applied and next scheduled COVID
 * items, each nullable.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model

data class VacinacaoAcompanhamentoDto(
    val vacinasAplicadas: List<VacinacaoAcompanhamentoItemDto>?,
    val vacinasAprazadas: List<VacinacaoAcompanhamentoItemDto>?,
    val ultimaVacinaAplicadaCovid: VacinacaoAcompanhamentoItemDto?,
    val proximaVacinaAprazadaCovid: VacinacaoAcompanhamentoItemDto?
)
