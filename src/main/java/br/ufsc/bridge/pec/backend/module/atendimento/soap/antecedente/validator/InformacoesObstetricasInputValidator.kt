/*
 * Builds a Validator around obstetric history input and applies the same range rule, with bounds 0
 * and 99, to each of its thirteen count fields. The caller receives that Validator and inspects
 * the outcome.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.InformacoesObstetricasInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * Declared as a Spring component so it can be injected wherever this input is validated.
 */
@Component
class InformacoesObstetricasInputValidator {

    /**
     * Each field is checked on its own. No cross-field rule exists, so partos is never compared
     * with partosVaginais plus partosCesareas.
     */
    fun validate(input: InformacoesObstetricasInput): Validator<InformacoesObstetricasInput> {
        val errors = Validator.of(input)
        errors
            .check(InformacoesObstetricasInput::gestaPrevias, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::abortos, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::partos, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::partosVaginais, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::partosCesareas, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::partosDomiciliares, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::nascidosVivos, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::natimortos, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::recemNascidoAbaixo, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::recemNascidoAcima, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::filhosVivos, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::obitoAntesPrimeiraSemana, Rules.range(0, 99))
            .check(InformacoesObstetricasInput::obitoAposPrimeiraSemana, Rules.range(0, 99))
        // Nothing is thrown here; handling a failed check is left to the caller.
        return errors
    }
}
