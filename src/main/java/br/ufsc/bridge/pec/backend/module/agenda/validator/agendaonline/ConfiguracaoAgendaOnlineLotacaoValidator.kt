/*
 * Validates the input that sets a lotação's online-agenda slots and returns one Validator holding
 * every error found. The week entries are checked even when the lotação check has already failed,
 * so a single input can carry both messages.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator.agendaonline

import br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline.ConfiguracaoAgendaOnlineLotacaoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.agendaonline.MConfiguracaoAgendaOnlineLotacaoInput
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacaoHasConfiguracaoAgendaQuery
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * The slots that a lotação keeps for the online agenda: the lotação is required and must have its weekly agenda, and
 * each slot names its time.
 */
@Component
class ConfiguracaoAgendaOnlineLotacaoValidator(
    private val lotacaoHasConfiguracaoAgendaQuery: LotacaoHasConfiguracaoAgendaQuery,
) {

    fun validate(input: ConfiguracaoAgendaOnlineLotacaoInput): Validator<ConfiguracaoAgendaOnlineLotacaoInput> {
        val errors = Validator.of(input)
        errors.check(MConfiguracaoAgendaOnlineLotacaoInput.meta.lotacaoId, Rules.required as Rule<Long>)
        // The query runs only while no error has been recorded, which here means lotacaoId passed
        // the required check, so it is never called with a missing id.
        if (errors.isValid && !lotacaoHasConfiguracaoAgendaQuery.execute(input.lotacaoId)) {
            errors.error("A lotação não possui agenda configurada.")
        }
        // One message covers the whole week, e.g. two entries without a day plus one blank time
        // still give a single error.
        if (input.configuracoesSemana.any { semana -> semana.diaSemana == null || semana.configuracoes.any { it.horario.isNullOrBlank() } }) {
            errors.error("Informe o dia da semana e o horário de cada configuração.")
        }
        return errors
    }
}
