/*
 * Implemented by RegistrosAplicadosInput and RegistrosDoseInput, so either input can be handled
 * through these three properties.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

interface EquivalenciaVacinacaoQueryInput {
    val prontuarioId: Long
    val atendimentoProfissionalIdExcluir: Long?
    val aplicacoesAtendimento: List<AplicacaoAtendimentoEquivalenciaInput>
}
