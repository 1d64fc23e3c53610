package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import java.time.LocalDate

/**
 * One vaccine application from the current atendimento. idRegistroLocal is null when not sent.
 */
data class AplicacaoAtendimentoEquivalenciaInput(
    /** ID do imunobiológico na aplicação do atendimento. */
    val imunobiologicoId: Long,
    /** ID da dose na aplicação do atendimento. */
    val doseId: Long,
    val dataAplicacao: LocalDate,
    /** ID local do registro de vacinação no atendimento. */
    val idRegistroLocal: String? = null,
)
