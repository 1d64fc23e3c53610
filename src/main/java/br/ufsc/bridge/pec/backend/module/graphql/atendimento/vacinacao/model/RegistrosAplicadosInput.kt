/*
 * Input naming a prontuarioId and cidadaoId; the inherited fields default to no exclusion and an
 * empty application list, so callers may omit them.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

data class RegistrosAplicadosInput(
    override val prontuarioId: Long,
    val cidadaoId: Long,
    val cpf: String? = null,
    override val atendimentoProfissionalIdExcluir: Long? = null,
    override val aplicacoesAtendimento: List<AplicacaoAtendimentoEquivalenciaInput> = emptyList()
) : EquivalenciaVacinacaoQueryInput
