/*
 * Validates the input that saves a lotação's weekly agenda. The lotação id goes through the
 * required rule, and the schedule itself is handed to ConfiguracaoHorariosAgendaInputValidator,
 * whose errors are folded into this Validator.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator.lotacao

import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.ConfiguracaoAgendaLotacaoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.MConfiguracaoAgendaLotacaoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.engine.Rule
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * A lotação's weekly agenda: the lotação and the agenda are required, and the agenda's periods must be right.
 */
@Component
class ConfiguracaoAgendaLotacaoValidator(
    private val configuracaoHorariosAgendaInputValidator: ConfiguracaoHorariosAgendaInputValidator,
) {

    fun validate(input: ConfiguracaoAgendaLotacaoInput): Validator<ConfiguracaoAgendaLotacaoInput> {
        val errors = Validator.of(input)
        val meta = MConfiguracaoAgendaLotacaoInput.meta
        errors.check(meta.lotacaoId, Rules.required as Rule<Long>)
        if (input.configuracaoHorarioAgenda == null) {
            errors.error("Informe a configuração de horários da agenda.")
        } else {
            // Only a present schedule is passed on; its errors are attached under the
            // configuracaoHorarioAgenda field as a form error, and only when there is at least
            // one, so a valid schedule adds nothing.
            val errosHorarios = configuracaoHorariosAgendaInputValidator.validate(input.configuracaoHorarioAgenda)
            if (!errosHorarios.isValid) errors.formError(meta.configuracaoHorarioAgenda(), errosHorarios)
        }
        return errors
    }
}
