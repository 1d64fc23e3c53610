/*
 * Request body for a reprint, with whether it comes from an attendance and the context id.
 */
package br.ufsc.bridge.pec.backend.integration.model

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal

import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * A prescription printed before, to print again: from an attendance (contextoId is the attendance) or not. The user
 * is set by the server, never read from the request.
 */
data class ReimpressaoReceitaMedicamentosDto(
    var isAtendimento: Boolean? = null,
    var contextoId: Long? = null,
) {
    /**
     * Jackson ignores this property when parsing and when writing.
     */
    @JsonIgnore
    var userPrincipal: UserPrincipal? = null
}
