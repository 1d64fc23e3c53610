/*
 * Gates the absorbent pickup authorization features. check throws HttpForbidden unless hasAccess
 * passes three conditions in order: a permission on either the attendance list or the registration
 * management resource, then a gov.br session that is enabled and has an unexpired access token,
 * then an active certificate configuration for the user's municipality, as reported by
 * DignidadeMenstrualService.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.security

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.app.config.security.oauth.GovBrService
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.dignidademenstrual.service.DignidadeMenstrualService
import br.ufsc.bridge.pec.backend.security.AuthContext
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import org.springframework.stereotype.Component

@Component
class DignidadeMenstrualAccessChecker(
    private val govBrService: GovBrService,
    private val dignidadeMenstrualService: DignidadeMenstrualService,
) {

    fun check(userPrincipal: UserPrincipal) {
        if (!hasAccess(userPrincipal)) {
            throw HttpForbidden("Acesso não permitido!")
        }
    }

    private fun hasAccess(userPrincipal: UserPrincipal): Boolean {
        val authContext = AuthContext.from(userPrincipal)
        val permissaoListaAtendimento = authContext.hasAccess(Resources.listaAtendimento.gerarAutorizacaoRetiradaAbsorventes)
        val permissaoGestaoCadastroCidadao = authContext.hasAccess(Resources.gestaoCadastro.gerarAutorizacaoRetiradaAbsorventes)
        // Either permission is enough. Without one, the gov.br and configuration checks are
        // skipped and access is denied.
        if (permissaoListaAtendimento || permissaoGestaoCadastroCidadao) {
            if (govBrService.isGovBrEnabledAndTokenAlive(userPrincipal.toClient().accessTokenExpiresAt)) {
                val municipioId = userPrincipal.acesso.municipioId
                return dignidadeMenstrualService.isConfiguracaoAtiva(municipioId)
            }
        }
        return false
    }
}
