/*
 * Keeps one contra-chave authorization per HTTP session, stored as an AutorizacaoContraChave under
 * a fixed session attribute. iniciarAutorizacaoContraChave decides whether a new authorization
 * attempt is needed and throttles online validation. salvarAutorizacaoContraChave records the
 * value once it has been authorized. verificarAutorizacaoContraChave checks the CSRF header and
 * the finalidade, then returns the stored value, and consumirAutorizacaoContraChave clears it only
 * when given that same object. Every read or write of the session state happens inside one shared
 * lock.
 */
package br.ufsc.bridge.pec.backend.module.contrachave.service

import br.ufsc.bridge.pec.backend.module.contrachave.model.AutorizacaoContraChave
import br.ufsc.bridge.pec.backend.module.contrachave.model.ContraChaveAutorizada
import br.ufsc.bridge.pec.backend.module.contrachave.model.FinalidadeContraChave
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest
import java.security.MessageDigest
import java.time.Clock
import java.time.Duration
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpSession
import org.springframework.security.web.csrf.CsrfToken
import org.springframework.stereotype.Service

@Service
class ContraChaveSessionService(
    private val clock: Clock
) {

    /**
     * One lock for the whole service instance, so operations on different sessions also wait for
     * each other.
     */
    private val sessionLock = Any()

    /**
     * Reads the expected token from the request attribute set by Spring Security's CSRF support
     * and compares it with the header it names. MessageDigest.isEqual compares the two byte arrays
     * in constant time. A missing header is compared as an empty string, not rejected separately.
     */
    internal fun validateCsrf(request: HttpServletRequest) {
        val csrfToken = request.getAttribute(CsrfToken::class.java.name) as? CsrfToken
            ?: throw HttpBadRequest("Não foi possível concluir a operação.")

        val csrfTokenRecebido = request.getHeader(csrfToken.headerName).orEmpty()
        val csrfTokenValido = MessageDigest.isEqual(
            csrfToken.token.toByteArray(Charsets.UTF_8),
            csrfTokenRecebido.toByteArray(Charsets.UTF_8),
        )
        if (!csrfTokenValido) {
            throw HttpBadRequest("Não foi possível concluir a operação.")
        }
    }

    /**
     * Returns false when the session already holds an equal authorization, meaning no new attempt
     * is needed. Otherwise it returns true, but when online validation is on it may throw first
     * because of the throttle.
     */
    fun iniciarAutorizacaoContraChave(
        session: HttpSession,
        contraChaveAutorizada: ContraChaveAutorizada,
        isValidacaoOnlineHabilitada: Boolean
    ): Boolean = synchronized(sessionLock) {

        // The stored value is compared regardless of its finalidade. A request equal to what is
        // already saved returns false and skips the online-attempt throttle.
        val contraChaveSalva = findAutorizacaoContraChave(session)
            ?.contraChaveAutorizada
            ?.copy(finalidade = contraChaveAutorizada.finalidade)

        if (contraChaveSalva == contraChaveAutorizada) {
            return false
        }

        // The throttle is applied only to requests that differ from the saved value, and it
        // creates the holder if none exists yet.
        if (isValidacaoOnlineHabilitada) {
            val autorizacaoContraChave = getOrCreateAutorizacaoContraChave(session)
            registrarTentativaValidacaoOnline(autorizacaoContraChave)
        }

        return true
    }

    /**
     * Overwrites any earlier authorization in the session, creating the holder on first use.
     */
    fun salvarAutorizacaoContraChave(
        session: HttpSession,
        contraChaveAutorizada: ContraChaveAutorizada
    ) = synchronized(sessionLock) {

        val autorizacaoContraChave = getOrCreateAutorizacaoContraChave(session)
        autorizacaoContraChave.contraChaveAutorizada = contraChaveAutorizada
    }

    fun verificarAutorizacaoContraChave(
        request: HttpServletRequest,
        finalidade: FinalidadeContraChave
    ): ContraChaveAutorizada {

        // CSRF is checked before taking the lock, so a rejected request never waits on it.
        val session = request.getSessionWithValidCsrf()
        return synchronized(sessionLock) {

            val contraChaveAutorizada = findAutorizacaoContraChave(session)
                ?.contraChaveAutorizada

            // A value saved for another finalidade is rejected exactly like a missing one.
            val autorizacaoValida = contraChaveAutorizada != null && contraChaveAutorizada.finalidade == finalidade
            if (!autorizacaoValida) {
                throw HttpBadRequest("Não foi possível concluir a operação.")
            }

            return contraChaveAutorizada!!
        }
    }

    fun consumirAutorizacaoContraChave(
        request: HttpServletRequest,
        contraChaveAutorizada: ContraChaveAutorizada
    ) {
        val session = request.getSessionWithValidCsrf()
        synchronized(sessionLock) {
            val autorizacaoContraChave = findAutorizacaoContraChave(session)
                ?: throw HttpBadRequest("Não foi possível concluir a operação.")
            // Identity (!==), not equality: the caller must pass the exact object returned by
            // verificarAutorizacaoContraChave. After the field is set to null, a second call
            // fails, so each authorization is consumed once.
            if (autorizacaoContraChave.contraChaveAutorizada !== contraChaveAutorizada) {
                throw HttpBadRequest("Não foi possível concluir a operação.")
            }

            autorizacaoContraChave.contraChaveAutorizada = null
        }
    }

    /**
     * HttpServletRequest.session creates a session when none exists. With no stored authorization,
     * the callers then throw.
     */
    private fun HttpServletRequest.getSessionWithValidCsrf(): HttpSession {
        validateCsrf(this)
        return this.session
    }

    private fun registrarTentativaValidacaoOnline(autorizacaoContraChave: AutorizacaoContraChave) {
        val agora = clock.instant()
        val ultimaTentativaValidacaoOnline = autorizacaoContraChave.ultimaTentativaValidacaoOnline
        // Example: a last attempt at t=0s with a 10-second interval rejects t=5s. At t=10s
        // isBefore is false, so the attempt passes.
        if (ultimaTentativaValidacaoOnline != null && agora.isBefore(
                ultimaTentativaValidacaoOnline.plus(
                    INTERVALO_MINIMO_VALIDACAO_ONLINE
                )
            )
        ) {
            throw HttpBadRequest("Aguarde alguns segundos antes de tentar validar a contra-chave novamente.")
        }

        // The time is stored only when the attempt passes, so rejected attempts do not extend the
        // wait.
        autorizacaoContraChave.ultimaTentativaValidacaoOnline = agora
    }

    private fun findAutorizacaoContraChave(session: HttpSession): AutorizacaoContraChave? =
        session.getAttribute(SESSION_KEY) as? AutorizacaoContraChave

    /**
     * Callers hold sessionLock, which keeps two threads from each creating and storing a separate
     * holder.
     */
    private fun getOrCreateAutorizacaoContraChave(session: HttpSession): AutorizacaoContraChave =
        findAutorizacaoContraChave(session) ?: AutorizacaoContraChave().also {
            session.setAttribute(SESSION_KEY, it)
        }

    companion object {
        private const val SESSION_KEY = "AUTORIZACAO_CONTRA_CHAVE"

        private val INTERVALO_MINIMO_VALIDACAO_ONLINE: Duration = Duration.ofSeconds(10)
    }
}
