/*
 * Validates a request to print a referral guide. The medical record and professional-attendance
 * ids are always required, then the rules split on whether the input already has an id. Without an
 * id, the attendance id and the current guide are required, and the current guide is checked by
 * the nested validator. With an id, both of those fields must be left empty. The Validator is
 * returned for the caller to inspect.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.ufsc.bridge.pec.backend.integration.model.ImpressaoGuiaEncaminhamentoInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class ImpressaoGuiaEncaminhamentoInputValidator(
    private val impressaoGuiaEncaminhamentoAtualInputValidator: ImpressaoGuiaEncaminhamentoAtualInputValidator
) {
    fun validate(
        input: ImpressaoGuiaEncaminhamentoInput
    ): Validator<ImpressaoGuiaEncaminhamentoInput> {
        Validator.of(input).apply {
            check(ImpressaoGuiaEncaminhamentoInput::prontuarioId, Rules.required)
            check(ImpressaoGuiaEncaminhamentoInput::atendimentoProfissionalId, Rules.required)

            if (input.id == null) {
                // Guia ainda sem id: exige os dados da guia atual
                check(ImpressaoGuiaEncaminhamentoInput::atendimentoId, Rules.required)
                check(ImpressaoGuiaEncaminhamentoInput::guiaEncaminhamentoAtual, Rules.required)

                // The non-null assertion below relies on this guard: the nested validation runs
                // only when every check so far passed, including the required check on
                // guiaEncaminhamentoAtual.
                isTrue(this.isValid()) {
                    val guiaEncaminhamentoAtual = input.guiaEncaminhamentoAtual

                    // The nested validator's errors are attached under the guiaEncaminhamentoAtual
                    // field, so they are reported as part of this input.
                    formError(
                        ImpressaoGuiaEncaminhamentoInput::guiaEncaminhamentoAtual,
                        impressaoGuiaEncaminhamentoAtualInputValidator.validate(guiaEncaminhamentoAtual!!)
                    )
                }
            } else {
                // Guia existente: os dados da guia atual não devem ser informados
                check(ImpressaoGuiaEncaminhamentoInput::guiaEncaminhamentoAtual, Rules.empty)
                check(ImpressaoGuiaEncaminhamentoInput::atendimentoId, Rules.empty)
            }

            return this
        }
    }
}
