/*
 * Builds the access rule for viewing exams once per instance, pairing the visualizarProntuario
 * resource with the exam CBO group's VISUALIZAR entry, and checks an auth context against it.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.security

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.cbo.TipoAcessoCboEnum
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Component

@Component
class ExameAccessChecker {
    private val accessToVisualizar: AcessoRecursosCbo

    init {
        this.accessToVisualizar = AcessoRecursosCbo(
            arrayOf( Resources.visualizarProntuario),
            AcessoCboGroup.exames[TipoAcessoCboEnum.VISUALIZAR]
        )
    }

    /**
     * Every call reuses the rule object built in init.
     */
    fun checkAccessVisualizar(auth: AuthContext) = auth.checkCboAndResources(accessToVisualizar)
}
