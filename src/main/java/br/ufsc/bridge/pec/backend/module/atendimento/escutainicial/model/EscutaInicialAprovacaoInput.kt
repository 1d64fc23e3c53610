/*
 * Pairs an initial listening input with a rascunho string for approval.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model

data class EscutaInicialAprovacaoInput(
    val escutaInicialInput: EscutaInicialInput,
    val rascunho: String,
)
