package br.ufsc.bridge.pec.backend.module.atendimento.exame.auditor

import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.PlanoInput
import org.springframework.stereotype.Component

/**
 * The part of the plan audit about cervical cancer screening (citopatológico) requisitions.
 */
@Component
class SolicitacaoExameCitopatologicoAuditor {

    /**
     * Whether any exam request of the plan carries a citopatológico screening requisition.
     */
    fun hasRequisicaoCitopatologico(input: PlanoInput?): Boolean =
        input?.solicitacoesExame.orEmpty().any { !it.rastreioCitopatologicoColoUtero.isNullOrEmpty() }
}
