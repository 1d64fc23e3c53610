/*
 * Validates a citizen's contact update against the contact already stored for that citizen. The
 * stored contact is loaded first, and any field that already holds a value becomes required. The
 * input then goes through phone, email and length checks on one shared Validator, which is
 * returned.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.validator

import br.ufsc.bridge.pec.backend.module.cidadao.command.ContatoByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.cidadao.model.AtualizarContatoCidadaoInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class AtualizarContatoCidadaoInputValidator(
    private val contatoByCidadaoIdQuery: ContatoByCidadaoIdQuery
) {

    fun validate(input: AtualizarContatoCidadaoInput): Validator<AtualizarContatoCidadaoInput> {

        // Loaded before any check, since which fields are required depends on what is already
        // stored.
        val contatoCidadao = contatoByCidadaoIdQuery.execute(input.cidadaoId)
        val errors = Validator.of(input)

        // A contact already on record may not be cleared
        contatoCidadao.email.notNull {
            errors.check(AtualizarContatoCidadaoInput::email, Rules.required)
        }

        contatoCidadao.telefoneCelular.notNull {
            errors.check(AtualizarContatoCidadaoInput::telefoneCelular, Rules.required)
        }

        // These format and length rules are added whether or not a value was already on record.
        errors
            .check(AtualizarContatoCidadaoInput::telefoneCelular, Rules.phone)
            .check(AtualizarContatoCidadaoInput::email, Rules.email)
            .check(AtualizarContatoCidadaoInput::email, Rules.maxLength(50))

        return errors

    }

}
