/*
 * Carries the start, end and quantity of a prescription range plus an optional message.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.model

data class SncrReceitaResponse(val inicio: String, val fim: String, val quantidade: Int, val mensagem: String?)
