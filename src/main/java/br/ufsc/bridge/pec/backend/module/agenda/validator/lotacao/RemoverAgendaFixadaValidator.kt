/*
 * Decides whether an access may unpin a lotação's agenda. The Validator wraps lotacaoId, and
 * acessoId is used only by the exists query, which takes it first.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator.lotacao

import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoAgendaFixadaAtorPapelExistsQuery
import br.ufsc.bridge.pec.backend.validation.Validator

import org.springframework.stereotype.Component

/**
 * Only an agenda that the access pinned can be unpinned.
 */
@Component
class RemoverAgendaFixadaValidator(
    private val configuracaoAgendaFixadaAtorPapelExistsQuery: ConfiguracaoAgendaFixadaAtorPapelExistsQuery,
) {

    fun validate(lotacaoId: Long, acessoId: Long): Validator<Long> {
        val errors = Validator.of(lotacaoId)
        if (!configuracaoAgendaFixadaAtorPapelExistsQuery.execute(acessoId, lotacaoId)) {
            errors.error("A agenda não está fixada.")
        }
        return errors
    }
}
