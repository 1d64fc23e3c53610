/*
 * Validates the input for creating or editing a collective activity and collects field errors in a
 * Validator that goes back to the caller. The public validate method runs stages in a fixed order.
 * It checks isValid between them, so a later stage runs only when no earlier stage has added an
 * error. The stages are common field rules, the kind of location, an edit lock on records already
 * sent, the responsible and involved lotações, their localidades against the user's, and then a
 * validator for meetings or for other activity types. Reads go through the DAO and two injected
 * queries, and the class keeps no state between calls.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.common.cbo.atividadecoletiva.AtividadeColetivaCboMapping
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import br.ufsc.bridge.pec.backend.module.lotacao.command.LotacoesByIdsQuery
import br.ufsc.bridge.pec.backend.module.territorio.command.LocalidadeIdByLotacaoIdQuery
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetiva
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.LocalDate
import org.springframework.stereotype.Component

@Component
class AtividadeColetivaInputValidator(
    private val dao: DAO,
    private val atividadeColetivaReuniaoInputValidator: AtividadeColetivaReuniaoInputValidator,
    private val atividadeColetivaSaudeInputValidator: AtividadeColetivaSaudeInputValidator,
    private val localidadeIdByLotacaoIdQuery: LocalidadeIdByLotacaoIdQuery,
    private val lotacoesByIdsQuery: LotacoesByIdsQuery,
) {

    /**
     * The one errors object is shared by every stage. Gating on isValid keeps later stages, which
     * read ids that validateCommon marks as required, from running on input that has already
     * failed. The lotação and localidade checks share one gate, so both can add errors in the same
     * pass.
     */
    fun validate(input: AtividadeColetivaInput, lotacaoUsuarioId: Long): Validator<AtividadeColetivaInput> {
        val errors = Validator.of(input)

        validateCommon(input, errors)

        if (errors.isValid) {
            validateLocalAtividade(input, errors)
        }

        if (errors.isValid) {
            // The edit check only runs when an id is present, meaning the input updates a stored
            // record.
            input.id.notNull { validateEdicao(input, errors) }
        }

        if (errors.isValid) {
            validateLotacoes(input, errors)

            validateLocalidadeLotacoes(input, lotacaoUsuarioId, errors)
        }

        if (errors.isValid) {
            if (input.tipoAtividadeEnum.isReuniao) {
                atividadeColetivaReuniaoInputValidator.validate(input, errors)
            } else {
                atividadeColetivaSaudeInputValidator.validate(input, errors)
            }
        }

        return errors
    }

    internal fun validateCommon(input: AtividadeColetivaInput, errors: Validator<AtividadeColetivaInput>) {
        errors
            .check(AtividadeColetivaInput::tipoAtividadeEnum, Rules.required)
            .check(AtividadeColetivaInput::lotacaoResponsavelId, Rules.required)
            .check(AtividadeColetivaInput::tipoAtividade, Rules.required)
            .check(AtividadeColetivaInput::dataAtividade, Rules.beforeEqualToday)
            .check(AtividadeColetivaInput::dataAtividade, PecRules.after(LocalDate.now().minusYears(1), true))
            .check(AtividadeColetivaInput::dataInicio, Rules.required)
            .check(AtividadeColetivaInput::dataInicio, Rules.required)
            .check(AtividadeColetivaInput::dataFim, Rules.required)
            .check(AtividadeColetivaInput::dataFim, Rules.required)
            .check(AtividadeColetivaInput::outraLocalidade, Rules.maxLength(250))
            .check(AtividadeColetivaInput::numeroParticipantes, Rules.range(1, 999))
            .check(AtividadeColetivaInput::anotacoes, Rules.richTextMaxLength(4000))
    }

    internal fun validateEdicao(atividadeColetivaInput: AtividadeColetivaInput, errors: Validator<AtividadeColetivaInput>) {
        // Loads the stored activity for the given id. Once registroEnviado is set, the record can
        // no longer be edited and a field error is added on id.
        val atividadeColetiva = dao.safeFind(AtividadeColetiva::class.java, atividadeColetivaInput.id!!, "Registro de atividade coletiva inválido.")
        if (atividadeColetiva.registroEnviado) {
            errors.fieldError(AtividadeColetivaInput::id, "Edição desabilitada para registro já processado.")
        }
    }

    internal fun validateLocalAtividade(input: AtividadeColetivaInput, errors: Validator<AtividadeColetivaInput>) {
        // A PSE activity must give outraLocalidade and leave both location ids empty. Otherwise,
        // an INEP id requires the other two fields to be empty, and a health-unit id does the same
        // for its two.
        val isProgramaSaudeNaEscola = input.atividadeSaudePse || input.atividadeEducacaoPse
        // Only the first applicable kind of local is checked
        isProgramaSaudeNaEscola.isTrue {
            errors
                .check(AtividadeColetivaInput::outraLocalidade, Rules.required)
                .check(AtividadeColetivaInput::inepLocalAtividadeId, Rules.empty)
                .check(AtividadeColetivaInput::unidadeSaudeLocalAtividadeId, Rules.empty)
        } ?: input.inepLocalAtividadeId.notNull {
            errors
                .check(AtividadeColetivaInput::outraLocalidade, Rules.empty)
                .check(AtividadeColetivaInput::unidadeSaudeLocalAtividadeId, Rules.empty)
        } ?: input.unidadeSaudeLocalAtividadeId.notNull {
            errors
                .check(AtividadeColetivaInput::inepLocalAtividadeId, Rules.empty)
                .check(AtividadeColetivaInput::outraLocalidade, Rules.empty)
        }
    }

    internal fun validateLotacoes(input: AtividadeColetivaInput, errors: Validator<AtividadeColetivaInput>) {
        // find can return null for an unknown id. The method then returns early, because every
        // later check reads the responsible lotação.
        val lotacaoResponsavel = dao.find(Lotacao::class.java, input.lotacaoResponsavelId)
        if (lotacaoResponsavel == null) {
            errors.fieldError(AtividadeColetivaInput::lotacaoResponsavelId, "Lotação do profissional responsável inválida.")
            return
        }

        val cboLotacaoResponsavel = dao.safeFind(Cbo::class.java, lotacaoResponsavel.cbo.id)
        val lotacoesEnvolvidas = lotacoesByIdsQuery.execute(input.lotacaoEnvolvidaIds)

        val cbo2002 = cboLotacaoResponsavel.cbo2002
        // The responsible lotação's CBO 2002 code must be one that AtividadeColetivaCboMapping
        // accepts as able to lead a collective activity.
        if (!AtividadeColetivaCboMapping.hasResponsabilidadeAtividadeColetiva(cbo2002)) {
            errors.fieldError(AtividadeColetivaInput::lotacaoResponsavelId, "O responsável informado possui um CBO inválido para responsável de atividade coletiva.")
        }
        if (!lotacaoResponsavel.ativo) {
            errors.fieldError(AtividadeColetivaInput::lotacaoResponsavelId, "Lotação do profissional responsável está inativa.")
        }
        // Two lotações of the same professional collapse to one entry under distinctBy. For
        // example, sizes 1 and 2 differ here, so an error is added.
        if (lotacoesEnvolvidas.distinctBy { it.profissional.id }.size != lotacoesEnvolvidas.size) {
            errors.fieldError(AtividadeColetivaInput::lotacaoEnvolvidaIds, "Existem duas ou mais lotações de um mesmo profissional envolvido.")
        }
        if (lotacoesEnvolvidas.any { !it.ativo }) {
            errors.fieldError(AtividadeColetivaInput::lotacaoEnvolvidaIds, "Lotação de um profissional envolvido está inativa.")
        }
        // The responsible professional is compared by profissional id, not lotação id, so listing
        // another lotação of that same professional is still rejected.
        if (lotacoesEnvolvidas.any { it.profissional.id == lotacaoResponsavel.profissional.id }) {
            errors.fieldError(AtividadeColetivaInput::lotacaoEnvolvidaIds, "Profissional responsável não pode ser profissional envolvido.")
        }
    }

    internal fun validateLocalidadeLotacoes(input: AtividadeColetivaInput, lotacaoUsuarioId: Long, errors: Validator<AtividadeColetivaInput>) {
        // Building a set merges repeated ids into one query. The user's own lotação is included so
        // its localidade can be used as the reference.
        val allLotacoes = setOf(input.lotacaoResponsavelId, *input.lotacaoEnvolvidaIds.toTypedArray(), lotacaoUsuarioId)
        val mapLotacoesLocalidades = localidadeIdByLotacaoIdQuery.execute(allLotacoes)

        val localidadeUsuarioId = mapLotacoesLocalidades[lotacaoUsuarioId]
        val localidadeLotacaoResponsavelId = mapLotacoesLocalidades[input.lotacaoResponsavelId]
        val localidadeLotacaoEnvolvidaIds = mapLotacoesLocalidades.filterKeys { it in input.lotacaoEnvolvidaIds }

        // Both values may be null when the map lacks a key. For example, a responsável in
        // localidade 5 against a user in localidade 7 adds an error.
        if (localidadeLotacaoResponsavelId != localidadeUsuarioId) {
            errors.fieldError(AtividadeColetivaInput::lotacaoResponsavelId, "Lotação do profissional responsável não está na mesma localidade do usuário.")
        }
        // filterKeys keeps only the involved lotações that the query returned, so ids with no
        // mapped localidade are not compared.
        if (localidadeLotacaoEnvolvidaIds.values.any { it != localidadeUsuarioId }) {
            errors.fieldError(AtividadeColetivaInput::lotacaoEnvolvidaIds, "Lotação de um profissional envolvido não está na mesma localidade do usuário.")
        }
    }

}
