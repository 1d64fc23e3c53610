/*
 * Validates a PessoalAntecedentesInput by checking its free text, then attaching results from the
 * injected validators for the nested puericultura, informacoesObstetricas and cirurgiasInternacoes
 * sections. Each nested section is checked only when it is present. The two instants passed to
 * validate are used only for surgery and hospitalization entries that have no id yet. The caller
 * receives the accumulated Validator and decides what to do with its errors.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model.PessoalAntecedentesInput
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.validator.PuericulturaInputValidator
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import java.time.Instant

import org.springframework.stereotype.Component

@Component
class PessoalAntecedentesInputValidator(
    private val puericulturaInputValidator: PuericulturaInputValidator,
    private val informacoesObstetricasInputValidator: InformacoesObstetricasInputValidator,
    private val cirurgiasInternacoesInputValidator: CirurgiasInternacoesInputValidator,
) {

    fun validate(
        input: PessoalAntecedentesInput,
        dataInicioAtendimento: Instant,
        dataNascimentoCidadao: Instant
    ): Validator<PessoalAntecedentesInput> {

        val form = Validator.of(input)

        // The texto field fails validation beyond 2000 characters, so a 2001-character text
        // produces an error.
        form.check(
            PessoalAntecedentesInput::texto,
            Rules.maxLength(2000)
        )

        // The notNull blocks run only for present sections, so a missing puericultura or
        // informacoesObstetricas adds no error.
        input.puericultura.notNull {
            // The puericultura errors come from validatePrenatalPartoNascimento, called with fixed
            // false and null arguments. They are attached under the puericultura property.
            form.formError(
                PessoalAntecedentesInput::puericultura,
                puericulturaInputValidator.validatePrenatalPartoNascimento(it, false, null))
        }

        input.informacoesObstetricas.notNull {
            form.formError(
                PessoalAntecedentesInput::informacoesObstetricas,
                informacoesObstetricasInputValidator.validate(it)
            )
        }

        input.cirurgiasInternacoes.notNull {
            // forEach gives each list element its own error holder, so an entry's problems are
            // reported against that element.
            form.forEach(
                PessoalAntecedentesInput::cirurgiasInternacoes,
                { cirurgia, error ->
                    cirurgia.idCirurgiaInternacao.isNull {
                        // The service start and citizen birth instants are passed through
                        // unchanged.
                        cirurgiasInternacoesInputValidator.validate(
                            cirurgia, error, dataInicioAtendimento, dataNascimentoCidadao
                        )
                    }
                }
            )
        }

        return form
    }
}
