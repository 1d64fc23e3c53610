/*
 * Forwards the two numeracoes requests to SncrClient, each wrapped in executeWithToken so the
 * session's stored token arrives as the first argument. A missing, expired or tokenless
 * authentication raises SncrApiException with UNAUTHORIZED before the client is called, and an
 * UNAUTHORIZED reply from the client clears the stored authentication before being rethrown to the
 * caller.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.client.SncrClient
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrNotificacaoRequest
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrNotificacaoResponse
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrReceitaRequest
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.model.SncrReceitaResponse
import javax.servlet.http.HttpSession
import org.springframework.stereotype.Service

@Service
class SncrIntegracaoService(
    private val client: SncrClient,
    private val authenticationService: SncrAuthenticationService
) {

    fun requestNumeracoesNotificacao(
        user: UserPrincipal,
        session: HttpSession,
        input: SncrNotificacaoRequest
    ): SncrNotificacaoResponse? = authenticationService.executeWithToken(user, session) {
        client.requestNumeracoesNotificacao(it, input)
    }

    fun requestNumeracoesReceitaEspecial(
        user: UserPrincipal,
        session: HttpSession,
        input: SncrReceitaRequest
    ): SncrReceitaResponse? = authenticationService.executeWithToken(user, session) {
        client.requestNumeracoesReceitaEspecial(it, input)
    }
}
