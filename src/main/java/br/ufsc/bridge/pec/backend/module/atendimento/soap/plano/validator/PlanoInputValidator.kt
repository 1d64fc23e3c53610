/*
 * Validates a PlanoInput and nests the result into the attendance's errors. validatePlano extracts
 * the plan and the ids of medicines to interrupt, then calls validate. validate applies the text
 * rules, the check against interrupted medicines, and the per-item shared-care validation, all
 * adding errors to one Validator.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.validator

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.model.PlanoInput
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.validator.CuidadoCompartilhadoPlanoInputValidator
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * Validates the plan of an individual attendance. In an observation the plan's text becomes the
 * care plan, so it must be written; a medicine being interrupted in the same save cannot be
 * prescribed again; each shared care asked for is validated on its own.
 */
@Component
class PlanoInputValidator(
    private val cuidadoCompartilhadoPlanoInputValidator: CuidadoCompartilhadoPlanoInputValidator,
) {
    /**
     * Three flags can make the text required: the caller's isObservacao, finalizadoParaObservacao,
     * and the plan's own isObservacao, which counts only when it is exactly true.
     */
    fun validate(
        input: PlanoInput,
        principal: UserPrincipal,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        isObservacao: Boolean,
        finalizadoParaObservacao: Boolean,
        atendimentoProfissionalEditId: Long,
        problemaValidatorStatus: ProblemaValidatorStatus,
        medicamentoAInterromperIds: Set<Long>,
    ): Validator<PlanoInput> {
        val errors = Validator.of(input)
        errors.check(PlanoInput::texto, Rules.richTextMaxLength(4000))
        (isObservacao || finalizadoParaObservacao || input.isObservacao == true).isTrue {
            // The length rule was added before this, so in an observation the text gets both the
            // required check and the length check.
            errors.check(PlanoInput::texto, Rules.required)
        }
        // A null prescription and a null medicine list both become an empty list, so the conflict
        // check below then finds nothing.
        val medicamentos = input.prescricaoMedicamento?.medicamentos.orEmpty()
        // An item conflicts when its own id or its receitaUsoContinuoGrupoId is among the ids
        // being interrupted. For example, interrupting 42 rejects an item with id 42 and also an
        // item whose group is 42.
        medicamentos.any { it.id in medicamentoAInterromperIds || it.receitaUsoContinuoGrupoId in medicamentoAInterromperIds }.isTrue {
            // any stops at the first conflict, so only one error is added on prescricaoMedicamento
            // however many items clash.
            errors.fieldError(PlanoInput::prescricaoMedicamento, "Não é possível prescrever um medicamento que está sendo interrompido.")
        }
        // Shared-care validation runs only for a non-empty list. forEach hands each item its own
        // nested error holder, so each item's errors are attached to that item.
        input.cuidadosCompartilhado.isNotEmpty {
            errors.forEach(PlanoInput::cuidadosCompartilhado) { cuidado, error ->
                cuidadoCompartilhadoPlanoInputValidator.validate(cuidado, infoAtendimento, principal, errors = error)
            }
        }
        return errors
    }

    /**
     * The plan of [atendimento], where it has one, checked into [errors], [isObservacao] for the observation and its
     * finalization alike (the attendances in observation and of procedures).
     */
    fun validatePlano(
        atendimento: AtendimentoIndividualInput,
        errors: Validator<AtendimentoIndividualInput>,
        principal: UserPrincipal,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        isObservacao: Boolean,
        atendimentoProfissionalEditId: Long,
        problemaValidatorStatus: ProblemaValidatorStatus,
    ) {
        // An attendance without a plan adds no errors here.
        atendimento.plano?.let {
            // A null medicamentoInterromper list gives an empty set, so no prescribed item can
            // conflict.
            val medicamentoAInterromperIds = atendimento.medicamentoInterromper?.map { m -> m.id }?.toSet() ?: emptySet()
            // The same isObservacao value fills both the isObservacao and the
            // finalizadoParaObservacao parameters of validate. The plan's errors are attached
            // under the plano field.
            errors.formError(
                AtendimentoIndividualInput::plano,
                validate(it, principal, infoAtendimento, isObservacao, isObservacao, atendimentoProfissionalEditId, problemaValidatorStatus, medicamentoAInterromperIds),
            )
        }
    }
}
