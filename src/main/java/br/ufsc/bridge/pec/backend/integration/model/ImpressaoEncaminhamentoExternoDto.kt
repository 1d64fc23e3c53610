/*
 * Request body for printing a referral, carrying either a saved id or an unsaved referral, plus
 * the record and attendance ids.
 */
package br.ufsc.bridge.pec.backend.integration.model

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * The specialty referral to print: a saved one (id) or the one being written (encaminhamentoAtual). The user is set by
 * the server.
 */
data class ImpressaoEncaminhamentoExternoDto(
    var id: Long? = null,
    var encaminhamentoAtual: ImpressaoEncaminhamentoAtualDto? = null,
    var prontuarioId: Long? = null,
    var atendimentoId: Long? = null,
    var atendimentoProfissionalId: Long? = null,
) {
    /**
     * Jackson ignores this property in both directions, so no JSON key fills it.
     */
    @JsonIgnore
    var userPrincipal: UserPrincipal? = null
}
