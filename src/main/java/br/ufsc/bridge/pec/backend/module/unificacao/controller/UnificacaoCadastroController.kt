/*
 * Exposes a POST endpoint that starts the CSV export of possibly duplicated registrations on
 * behalf of the logged-in user.
 */
package br.ufsc.bridge.pec.backend.module.unificacao.controller

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.Resources
import br.ufsc.bridge.pec.backend.module.unificacao.service.UnificacaoCadastroService
import br.ufsc.bridge.pec.backend.security.AuthContext
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/exportar-cadastros-duplicados")
class UnificacaoCadastroController(private val unificacaoCadastroService: UnificacaoCadastroService) {

    @PostMapping("exportarCSV")
    fun exportarCSV(@AuthenticationPrincipal userPrincipal: UserPrincipal) {
        // Access to the gestaoCadastro resource is checked before the service is called. The
        // endpoint returns no body.
        val authContext = AuthContext.from(userPrincipal)
        authContext.checkAccess(Resources.gestaoCadastro)
        unificacaoCadastroService.exportarCSV(userPrincipal)
    }
}
