/*
 * Decides whether the current access may take over an observation attendance, by running
 * AuthContext.checkCboAndResources against one fixed rule.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.observacao.acesso

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Component

/**
 * Who may take over an observation attendance: an access whose CBO attends observations and whose profile holds the
 * attendance list.
 */
@Component
class TornarLotacaoAtualResponsavelAtendimentoObservacaoAccessChecker {

    /**
     * The fixed rule, built once per bean: the attendance-list resource together with the CBO
     * group that may attend observations.
     */
    private val access = AcessoRecursosCbo(arrayOf(Resources.listaAtendimento), AcessoCboGroup.atenderObservacao)

    /**
     * Returns exactly what checkCboAndResources returns for the fixed rule.
     */
    @Suppress("UNUSED_PARAMETER")
    fun check(auth: AuthContext, principal: UserPrincipal) = auth.checkCboAndResources(access)
}
