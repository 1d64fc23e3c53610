package br.ufsc.bridge.pec.backend.module.atendimento.exame.auditor

import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.PlanoInput
import org.springframework.stereotype.Component

/**
 * The part of the plan audit about mammography screening requisitions.
 */
@Component
class SolicitacaoExameMamografiaAuditor {

    /**
     * Whether any exam request of the plan carries a mammography screening requisition.
     */
    fun hasRequisicaoMamografia(input: PlanoInput?): Boolean =
        input?.solicitacoesExame.orEmpty().any { !it.rastreioMamografia.isNullOrEmpty() }
}
