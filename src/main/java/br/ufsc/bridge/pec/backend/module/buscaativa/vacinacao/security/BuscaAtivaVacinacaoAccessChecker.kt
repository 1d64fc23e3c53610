/*
 * Gates the vaccination active-search request: the unit must be primary care, the caller must hold
 * the base resource, and a caller without the all-teams resource may only ask for their own team's
 * INE.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.security

import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinacaoInput
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isTrue
import org.springframework.stereotype.Component

@Component
class BuscaAtivaVacinacaoAccessChecker() {

    fun check(input: BuscaAtivaVacinacaoInput, authContext: AuthContext) {
        // The unit check runs first, so a caller outside a primary-care unit fails here before any
        // resource check.
        authContext.checkUnidadeIsAtencaoPrimaria()

        authContext.checkAccess(Resources.acompanhamentos.buscaAtivaVacinacao)

        // Sem acesso a todas as equipes, só é permitido consultar a própria equipe
        authContext.hasAccess(Resources.acompanhamentos.buscaAtivaVacinacao.todasEquipes).isFalse {
            val equipeIneUsuarioLogado = authContext.principal.acesso.equipeIne
            // Plain equality on the INE values: any difference at all throws.
            val equipesDiferentes = equipeIneUsuarioLogado != input.equipeVinculadaIne

            equipesDiferentes.isTrue {
                throw HttpForbidden("Acesso não permitido.")
            }
        }
    }
}
