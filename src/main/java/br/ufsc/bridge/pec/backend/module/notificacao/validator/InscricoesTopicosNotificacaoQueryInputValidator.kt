/*
 * Compares the access id sent in a subscriptions query with the access of the session's user
 * principal.
 */
package br.ufsc.bridge.pec.backend.module.notificacao.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.graphql.notificacao.model.InscricoesTopicosNotificacaoQueryInput
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

/**
 * A lotação's subscriptions are read only by a session working under that lotação.
 */
@Component
class InscricoesTopicosNotificacaoQueryInputValidator {

    fun validate(input: InscricoesTopicosNotificacaoQueryInput, principal: UserPrincipal): Validator<InscricoesTopicosNotificacaoQueryInput> {
        val errors = Validator.of(input)
        // On a mismatch, the error is recorded on the acessoId field rather than thrown. The
        // returned Validator carries it and leaves it to the caller to act on.
        if (input.acessoId != principal.acesso?.id) {
            errors.fieldError(InscricoesTopicosNotificacaoQueryInput::acessoId, "O acesso informado não é o acesso da sessão.")
        }
        return errors
    }
}
