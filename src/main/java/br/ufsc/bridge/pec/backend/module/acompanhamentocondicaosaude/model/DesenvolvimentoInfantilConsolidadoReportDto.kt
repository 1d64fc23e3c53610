package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model.ConsultasDesenvolvimentoInfantilDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model.SuplementacaoVitaminaADesenvolvimentoInfantilDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil.model.VisitasDomiciliaresDesenvolvimentoInfantilDto

/**
 * The child-development columns of a follow-up row, as the paging query selects them from the
 * child-development mart.
 */
data class DesenvolvimentoInfantilConsolidadoReportDto(
    val medicoesPesoAltura: Long = 0,
    val visitasDomiciliares: VisitasDomiciliaresDesenvolvimentoInfantilDto? = null,
    val consultas: ConsultasDesenvolvimentoInfantilDto? = null,
    val suplementacaoVitaminaA: SuplementacaoVitaminaADesenvolvimentoInfantilDto? = null,
)
