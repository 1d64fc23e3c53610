/*
 * Validates the home-care scheduling duration input: the value must be given and lie between 1 and
 * 999 inclusive.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.validator

import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.DuracaoAgendamentoAtencaoDomInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class ConfigAtendimentoDomDuracaoValidator {

    /**
     * Both checks run and their errors collect in one Validator; for example 0 or 1000 fails the
     * range check and 45 passes.
     */
    fun validate(input: DuracaoAgendamentoAtencaoDomInput): Validator<DuracaoAgendamentoAtencaoDomInput> =
        Validator.of(input)
            .check(DuracaoAgendamentoAtencaoDomInput::duracaoAgendamento, Rules.required)
            .check(DuracaoAgendamentoAtencaoDomInput::duracaoAgendamento, Rules.range(1, 999))
}
