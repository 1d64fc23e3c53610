/*
 * Query input for one imunobiologicoId and doseId pair, whose inherited fields default to no
 * exclusion and no applications.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

data class RegistrosDoseInput(
    override val prontuarioId: Long,
    val imunobiologicoId: Long,
    val doseId: Long,
    val cpf: String? = null,
    val cidadaoId: Long,
    val hasDoseEquivalenteOnly: Boolean? = false,
    override val atendimentoProfissionalIdExcluir: Long? = null,
    override val aplicacoesAtendimento: List<AplicacaoAtendimentoEquivalenciaInput> = emptyList()
) : EquivalenciaVacinacaoQueryInput
