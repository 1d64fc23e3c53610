/*
 * Encounter context: the record, the citizen, an optional CPF and an optional
 * professional-attendance id.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia

data class ContextoAtendimentoVacinacao(
    val prontuarioId: Long,
    val cidadaoId: Long,
    val cpf: String?,
    val atendimentoProfissionalIdExcluir: Long? = null,
)
