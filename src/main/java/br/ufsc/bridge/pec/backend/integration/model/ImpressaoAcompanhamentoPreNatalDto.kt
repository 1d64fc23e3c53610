/*
 * Request body naming the record and attendance whose pre-natal follow-up is printed.
 */
package br.ufsc.bridge.pec.backend.integration.model

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * The pre-natal follow-up to print. The user is set by the server, never read from the request.
 */
data class ImpressaoAcompanhamentoPreNatalDto(
    var prontuarioId: Long? = null,
    var atendimentoId: Long? = null,
) {
    @JsonIgnore
    var userPrincipal: UserPrincipal? = null
}
