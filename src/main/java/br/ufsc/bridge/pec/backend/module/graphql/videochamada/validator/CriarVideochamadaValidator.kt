/*
 * Decides whether a video call may be created for the lotação identified by ownerId. It runs three
 * lotação queries in a fixed order and records at most one error message on a Validator, which it
 * returns.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.validator

import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoHasConfiguracaoAgendaQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoIsAtencaoDomiciliarQuery
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoIsAtivaQuery
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

@Component
class CriarVideochamadaValidator(
        private val lotacaoHasConfiguracaoAgendaQuery: LotacaoHasConfiguracaoAgendaQuery,
        private val lotacaoIsAtencaoDomiciliarQuery: LotacaoIsAtencaoDomiciliarQuery,
        private val lotacaoIsAtivaQuery: LotacaoIsAtivaQuery
) {
    fun validate(ownerId: Long): Validator<Long> {

        val errors = Validator.of(ownerId)

        // The `when` takes only the first true branch, so later queries are not run once one
        // fails. For example, an inactive lotação without agenda configuration gets only the
        // inactive message.
        val message = when {
            !lotacaoIsAtivaQuery.execute(ownerId) ->
                "Não é possível criar videochamadas para lotações inativas."
            !lotacaoHasConfiguracaoAgendaQuery.execute(ownerId) ->
                "Não é possível criar videochamadas para lotações sem configuração de agenda."
            lotacaoIsAtencaoDomiciliarQuery.execute(ownerId) ->
                "Não é possível criar videochamadas para lotações AD."
            else ->
                null
        }
        // The message is null only when the lotação is active, has agenda configuration and is not
        // AD.
        notNull(message) { errors.error(it) }

        return errors
    }
}
