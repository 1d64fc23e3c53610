/*
 * Groups a list of per-exam subreport entries, empty by default.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

data class SolicitacaoExameAltoCustoDto(
    val solicitacoes: List<SolicitacaoExameAltoCustoSubreportDto> = arrayListOf(),
)
