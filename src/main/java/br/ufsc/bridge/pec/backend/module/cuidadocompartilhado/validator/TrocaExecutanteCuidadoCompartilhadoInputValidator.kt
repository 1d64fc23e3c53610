/*
 * Checks a request to move a shared care to another executante. Field rules run first. Then one
 * lookup of the new lotação is compared with the current executante and the requester. Every
 * failure is added as a field error on the returned Validator, and nothing is thrown.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator

import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.TrocaExecutanteCuidadoCompartilhadoInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * The new executante must be an active lotação, neither the current executante nor the requester, and a reason is
 * given.
 */
@Component
class TrocaExecutanteCuidadoCompartilhadoInputValidator(private val dao: DAO) {

    fun validate(
        input: TrocaExecutanteCuidadoCompartilhadoInput,
        lotacaoSolicitante: Lotacao,
        lotacaoExecutante: Lotacao,
    ): Validator<TrocaExecutanteCuidadoCompartilhadoInput> {
        // Each check records an error instead of stopping, so the lookup below always runs and the
        // caller gets all errors together.
        val errors = Validator.of(input)
            .check(TrocaExecutanteCuidadoCompartilhadoInput::lotacaoExecutanteId, Rules.required)
            .check(TrocaExecutanteCuidadoCompartilhadoInput::motivo, Rules.required)
            .check(TrocaExecutanteCuidadoCompartilhadoInput::motivo, Rules.maxLength(1_000))

        val novoExecutante = dao.find(Lotacao::class.java, input.lotacaoExecutanteId)
        // The branches are exclusive and run in order, so an unknown or inactive lotação gets only
        // the first message even if its id matches the executante or requester. A null ativo
        // counts as inactive.
        when {
            novoExecutante == null || novoExecutante.ativo != true ->
                errors.fieldError(TrocaExecutanteCuidadoCompartilhadoInput::lotacaoExecutanteId, "Lotação inválida.")
            novoExecutante.id == lotacaoExecutante.id ->
                errors.fieldError(TrocaExecutanteCuidadoCompartilhadoInput::lotacaoExecutanteId, "O profissional já é o executante do cuidado.")
            novoExecutante.id == lotacaoSolicitante.id ->
                errors.fieldError(TrocaExecutanteCuidadoCompartilhadoInput::lotacaoExecutanteId, "O profissional é o solicitante do cuidado.")
        }
        // The same Validator carries both the field-rule errors and the lookup error.
        return errors
    }
}
