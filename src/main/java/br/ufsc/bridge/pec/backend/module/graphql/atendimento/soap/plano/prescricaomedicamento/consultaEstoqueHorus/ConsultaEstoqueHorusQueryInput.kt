/*
 * Carries the three string values a stock lookup query receives as input.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.consultaEstoqueHorus

data class ConsultaEstoqueHorusQueryInput(
    val principioAtivo: String,
    val codCatMat: String,
    val uuid: String,
)
