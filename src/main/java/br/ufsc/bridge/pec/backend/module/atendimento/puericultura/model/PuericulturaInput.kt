/*
 * Groups one input: nested PrenatalPartoNascimentoInput, a feeding type, three
 * AvaliacaoDesenvolvimentoInput lists and an MChatInput.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model

import br.gov.bradebex.esus.atendimento.puericultura.TipoAleitamentoMaterno

/**
 * The lists default to empty yet stay nullable, so readers must handle null and empty.
 */
data class PuericulturaInput(
    val prenatalPartoNascimento: PrenatalPartoNascimentoInput? = null,
    val tipoAleitamento: TipoAleitamentoMaterno? = null,
    val fatoresRisco: List<AvaliacaoDesenvolvimentoInput>? = emptyList(),
    val alteracoesFenotipicas: List<AvaliacaoDesenvolvimentoInput>? = emptyList(),
    val marcosDesenvolvimento: List<AvaliacaoDesenvolvimentoInput>? = emptyList(),
    val mChat: MChatInput? = null
)
