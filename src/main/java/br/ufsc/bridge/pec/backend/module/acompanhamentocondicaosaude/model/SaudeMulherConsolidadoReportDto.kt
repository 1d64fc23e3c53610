/*
 * Holds one consolidated report row for the citizen in cidadaoId: optional dates of the last
 * consultation, the hiv, sifilis and hepatite tests, and cervical and breast cancer requests,
 * procedures and evaluations (two with names), plus vaccines grouped by GrupoImunobiologico.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import br.ufsc.bridge.pec.backend.module.vacinacao.GrupoImunobiologico
import java.time.LocalDate

/**
 * Every field except cidadaoId defaults to null, so a row can be built from the id alone.
 */
data class SaudeMulherConsolidadoReportDto(
    val cidadaoId: Long,
    val ultimaConsulta: LocalDate? = null,

    val hiv: LocalDate? = null,
    val sifilis: LocalDate? = null,
    val hepatiteB: LocalDate? = null,
    val hepatiteC: LocalDate? = null,

    val ultimaSolicitacaoCancerColoUtero: LocalDate? = null,
    val ultimaSolicitacaoCancerColoUteroNome: String? = null,
    val ultimaAvaliacaoCancerColoUtero: LocalDate? = null,
    val ultimaAvaliacaoCancerColoUteroNome: String? = null,
    val ultimaSolicitacaoCancerMama: LocalDate? = null,
    val ultimaRealizacaoCancerMama: LocalDate? = null,
    val ultimaAvaliacaoCancerMama: LocalDate? = null,

    val vacinacaoConsolidado: Map<GrupoImunobiologico, List<VacinaAplicadaDto>>? = null,
) {
}
