/*
 * Checks the optional bairro and logradouro filters of a BuscaAtivaVacinacaoFiltrosAvancadosInput
 * and returns the collected errors to the caller rather than throwing.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.validator

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinacaoFiltrosAvancadosInput
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class BuscaAtivaVacinacaoFiltrosAvancadosInputValidator {

    fun validate(
        input: BuscaAtivaVacinacaoFiltrosAvancadosInput
    ): Validator<BuscaAtivaVacinacaoFiltrosAvancadosInput> {

        val errors = Validator.of(input)

        // A null bairro skips the check entirely; otherwise the minimum length of 4 is applied
        // only inside the isNotBlank block.
        input.bairro?.isNotBlank<FormError<*>> {
            errors.check(BuscaAtivaVacinacaoFiltrosAvancadosInput::bairro, Rules.minLength(4))
        }

        // logradouro follows the same pattern, with a lower minimum length of 2.
        input.logradouro?.isNotBlank<FormError<*>> {
            errors.check(BuscaAtivaVacinacaoFiltrosAvancadosInput::logradouro, Rules.minLength(2))
        }

        return errors
    }

}
