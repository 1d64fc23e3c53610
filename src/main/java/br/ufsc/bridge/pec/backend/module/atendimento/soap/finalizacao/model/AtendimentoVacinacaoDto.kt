/*
 * Pairs a Vacinacao with an agendamentoId that may be null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model

import br.ufsc.bridge.pec.model.vacinacao.Vacinacao

data class AtendimentoVacinacaoDto(
    val vacinacao: Vacinacao,
    val agendamentoId: Long?
)
