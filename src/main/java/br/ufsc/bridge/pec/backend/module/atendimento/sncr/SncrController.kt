/*
 * Handles the browser return from the SNCR login at /api/sncr/callback, behind the SNCR
 * integration flag. A request carrying session_id is checked against the user's existing HTTP
 * session and the prescription access rules, then handed to SncrAuthenticationService. The outcome
 * becomes a 302 redirect back to this same path carrying only a sucesso flag. That redirected
 * request has no session_id, so it ends with an empty 200. Every response is marked no-store and
 * no-referrer.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr

import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlaggedBy
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.prescricaodigital.security.PrescricaoDigitalAccessChecker
import br.ufsc.bridge.pec.backend.module.atendimento.sncr.service.SncrAuthenticationService
import javax.servlet.http.HttpServletRequest
import org.springframework.http.CacheControl
import org.springframework.http.HttpStatus
import org.springframework.http.ResponseEntity
import org.springframework.security.core.annotation.AuthenticationPrincipal
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.util.UriComponentsBuilder

@RestController
@RequestMapping("/api/sncr")
class SncrController(
    private val authenticationService: SncrAuthenticationService,
    private val accessChecker: PrescricaoDigitalAccessChecker
) {
    @GetMapping(value = ["/callback"])
    @FlaggedBy(flagsPathsToVerify = [FlagPath.INTEGRACAO_SNCR])
    fun getAuthenticationCallback(
        @RequestParam(name = "session_id", required = false) sessionId: String?,
        @RequestParam(required = false) state: String?,
        @AuthenticationPrincipal user: UserPrincipal,
        request: HttpServletRequest,
    ): ResponseEntity<Unit> {
        // This branch answers the redirect issued below, which never carries session_id, so the
        // callback cannot loop.
        if (sessionId == null)
            return ResponseEntity.ok().buildCallbackResponse()

        // Only the boolean reaches the redirect URL; session_id and state are dropped, e.g. the
        // browser lands on /api/sncr/callback?sucesso=false.
        val sucesso = completeAuthentication(user, request, state, sessionId)
        val callbackUri = UriComponentsBuilder.fromPath("/api/sncr/callback")
            .queryParam("sucesso", sucesso)
            .build()
            .toUri()

        return ResponseEntity.status(HttpStatus.FOUND)
            .location(callbackUri)
            .buildCallbackResponse()
    }

    private fun completeAuthentication(
        user: UserPrincipal,
        request: HttpServletRequest,
        state: String?,
        sessionId: String
    ): Boolean {
        // A missing or blank state, or a blank session_id, fails before any session, access or
        // service work is done.
        if (state.isNullOrBlank() || sessionId.isBlank()) {
            return false
        }

        // getSession(false) never creates a session, so a callback arriving without an existing
        // HTTP session simply fails.
        val sessionHttp = request.getSession(false)
            ?: return false

        // Any exception from the access checks or the service becomes false, so the user is still
        // redirected with sucesso=false instead of getting an error response.
        return try {
            accessChecker.check(user)
            accessChecker.checkProfissionalAceitoSncr(user)
            authenticationService.completeAuthentication(
                user = user,
                session = sessionHttp,
                state = state,
                sessionId = sessionId,
            )
        } catch (exception: Exception) {
            false
        }
    }

    /**
     * no-store keeps these responses out of caches, and no-referrer stops the callback URL, with
     * its session_id, from being sent as a Referer header.
     */
    private fun ResponseEntity.BodyBuilder.buildCallbackResponse(): ResponseEntity<Unit> =
        cacheControl(CacheControl.noStore()).header("Referrer-Policy", "no-referrer").build()
}
