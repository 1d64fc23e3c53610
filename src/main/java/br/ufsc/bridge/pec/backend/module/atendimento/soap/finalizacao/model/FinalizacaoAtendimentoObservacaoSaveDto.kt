package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model

import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao

/**
 * The open observation of a professional attendance, when there is one, and whether the lotação
 * that finalizes is one of its responsible professionals (with that record).
 */
data class FinalizacaoAtendimentoObservacaoSaveDto(
    var atendimentoObservacao: AtendimentoObservacao? = null,
    var isResponsavel: Boolean = false,
    var atendObservacaoResponsavel: AtendObservacaoResponsavel? = null,
)
