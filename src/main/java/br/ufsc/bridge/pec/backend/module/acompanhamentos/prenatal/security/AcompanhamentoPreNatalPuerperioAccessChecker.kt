/*
 * Holds one fixed access rule and checks an auth context against it.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.security

import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboGroup
import br.ufsc.bridge.pec.backend.common.model.AcessoRecursosCbo
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.stereotype.Component

/**
 * Who may follow a prenatal and puerperium: the record's viewers whose CBO follows a prenatal.
 */
@Component
class AcompanhamentoPreNatalPuerperioAccessChecker {

    /**
     * Built once per instance: the record-view resource combined with the prenatal CBO group.
     */
    private val access = AcessoRecursosCbo(arrayOf(Resources.visualizarProntuario), AcessoCboGroup.acompanhamentoPreNatal)

    /**
     * Delegates to AuthContext.checkCboAndResources, which decides the outcome on denial.
     */
    fun checkAccess(auth: AuthContext) = auth.checkCboAndResources(access)
}
