/*
 * Decides from the attendance's records whether the conditions must be filled, then returns a
 * FormError holding any required-field errors for isViajante and isComunicanteHanseniase.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.validator

import br.ufsc.bridge.pec.backend.module.vacinacao.model.CondicoesVacinacaoInput
import br.ufsc.bridge.pec.backend.module.vacinacao.model.RegistroVacinacaoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules.required
import org.springframework.stereotype.Component

/**
 * The citizen's conditions (traveller, contact of leprosy) must be answered when the attendance
 * applies a dose now; transcriptions and schedulings alone do not ask for them.
 */
@Component
class CondicoesVacinacaoInputValidator {

    fun validate(input: CondicoesVacinacaoInput?, registros: List<RegistroVacinacaoInput>): FormError<CondicoesVacinacaoInput> {
        // A null input is checked as a new CondicoesVacinacaoInput, so it is held to the same
        // required rules instead of being skipped.
        val errors = Validator.of(input ?: CondicoesVacinacaoInput())
        // Only an APLICACAO with isRegistroAnterior false counts; e.g. one transcribed application
        // plus one scheduling give false, as does an empty list, and then no check runs.
        val hasAplicacaoAtual = registros.any {
            it.tipoRegistroVacinacao == TipoRegistroVacinacaoDbEnum.APLICACAO && !it.isRegistroAnterior
        }
        if (hasAplicacaoAtual) {
            errors.check(CondicoesVacinacaoInput::isViajante, required)
            errors.check(CondicoesVacinacaoInput::isComunicanteHanseniase, required)
        }
        return errors
    }
}
