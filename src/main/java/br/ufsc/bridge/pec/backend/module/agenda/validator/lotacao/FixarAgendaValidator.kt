/*
 * Decides whether an access may pin a lotação's agenda and returns a Validator on lotacaoId
 * holding at most one error.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator.lotacao

import br.ufsc.bridge.pec.backend.module.agenda.command.lotacao.ConfiguracaoAgendaFixadaAtorPapelExistsQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoHasConfiguracaoAgendaQuery
import br.ufsc.bridge.pec.backend.validation.Validator

import org.springframework.stereotype.Component

/**
 * An agenda can be pinned when the lotação has one and the access hasn't pinned it yet.
 */
@Component
class FixarAgendaValidator(
    private val lotacaoHasConfiguracaoAgendaQuery: LotacaoHasConfiguracaoAgendaQuery,
    private val configuracaoAgendaFixadaAtorPapelExistsQuery: ConfiguracaoAgendaFixadaAtorPapelExistsQuery,
) {

    fun validate(lotacaoId: Long, acessoId: Long): Validator<Long> {
        val errors = Validator.of(lotacaoId)
        // The pinned check runs only when the lotação has an agenda, so a lotação without one
        // reports just that. The exists query takes the access id first.
        if (!lotacaoHasConfiguracaoAgendaQuery.execute(lotacaoId)) {
            errors.error("A lotação não possui agenda configurada.")
        } else if (configuracaoAgendaFixadaAtorPapelExistsQuery.execute(acessoId, lotacaoId)) {
            errors.error("A agenda já está fixada.")
        }
        return errors
    }
}
