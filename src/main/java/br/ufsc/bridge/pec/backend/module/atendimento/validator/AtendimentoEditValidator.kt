/*
 * Validates an edit of an attendance-list entry and returns the accumulated Validator rather than
 * throwing. The required rule on the attendance id runs first, and at most one further error is
 * then added about the entity loaded through the DAO.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.validator

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.atendimento.util.SITUACAO_ATENDIMENTO_INVALIDA
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.model.AtendimentoEditInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * An entry of the attendance list is edited only while it waits, and only from its own unit.
 */
@Component
class AtendimentoEditValidator(
    private val dao: DAO,
) {
    fun validate(input: AtendimentoEditInput, principal: UserPrincipal): Validator<AtendimentoEditInput> {
        // An absent attendance id is reported here by the required rule.
        val errors = Validator.of(input).check(AtendimentoEditInput::atendimento, Rules.required)
        // The lookup only runs when an id was given, so a null id leaves atendimento null without
        // querying.
        val atendimento = input.atendimento?.let { dao.find(Atendimento::class.java, it) }
        when {
            input.atendimento != null && atendimento == null ->
                errors.fieldError(AtendimentoEditInput::atendimento, "Atendimento não encontrado.")
            // No id was given and the required rule has already flagged it, so nothing more is
            // added.
            atendimento == null -> Unit
            atendimento.unidadeSaude.id != principal.acesso.unidadeSaudeId ->
                errors.error("Somente lotações desta unidade de saúde podem alterar este atendimento.")
            atendimento.statusAtendimento.id != StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO.id ->
                errors.error(SITUACAO_ATENDIMENTO_INVALIDA)
        }
        return errors
    }
}
