/*
 * Carries consolidated report values: a home-visit summary, a simultaneous weight-height
 * measurement count and applied vaccines keyed by group, all null by default.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico

data class PessoaIdosaConsolidadoReportDto constructor(
    val visitasDomiciliaresReportDto: VisitaDomiciliarConsolidadoReportDto? = null,
    val quantidadeMedicoesSimultaneasPesoAltura : Long? = null,
    val vacinacaoConsolidado: Map<GrupoImunobiologico, List<VacinaAplicadaDto>>? = null
)
