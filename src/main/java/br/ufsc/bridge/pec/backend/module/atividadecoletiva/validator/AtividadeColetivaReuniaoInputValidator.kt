/*
 * Validates a collective activity that is recorded as a meeting. It first applies field rules to
 * the input, then checks Programa Saúde na Escola flags, health themes and citizen observations.
 * Errors accumulate in the shared Validator. The observation checks run in stages, and each stage
 * proceeds only while errors.isValid is still true, so later and costlier checks such as the
 * citizen lookup are skipped once anything has failed.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaObservacaoCidadaoInput
import br.ufsc.bridge.pec.backend.module.cidadao.service.CidadaoService
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.enums.TemaReuniaoEnum
import br.ufsc.bridge.pec.model.enums.TemaSaudeEnum
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component
import java.time.LocalDate

/**
 * Spring bean whose CidadaoService is used only for the batch citizen lookup in validateCidadao.
 */
@Component
class AtividadeColetivaReuniaoInputValidator(
        private val cidadaoService: CidadaoService,
) {

    fun validate(input: AtividadeColetivaInput, errors: Validator<AtividadeColetivaInput>) {
        errors
                .check(AtividadeColetivaInput::temaReuniaoEnums, Rules.required)
                .check(AtividadeColetivaInput::temaSaudeEnums, Rules.empty)
                .check(AtividadeColetivaInput::observacoes, Rules.empty)
                .check(AtividadeColetivaInput::dataAtividade, Rules.required)
                .check(AtividadeColetivaInput::atividadeSaudePse, Rules.empty)

        // Runs unconditionally, so its errors are reported alongside the field-rule errors above.
        validateProgramaSaudeNaEscola(input, errors)

        input.temaSaudeEnums.isNotEmpty {
            validateTemasDeSaude(input, errors)
        }
        input.observacoes.isNotEmpty { validateObservacoes(it, input.dataAtividade, errors) }
    }


    internal fun validateProgramaSaudeNaEscola(input: AtividadeColetivaInput, errors: Validator<AtividadeColetivaInput>) {
        val hasTemaSaudeNaEscola: Boolean = input.temaSaudeEnums.contains(TemaSaudeEnum.SEMANA_SAUDE_NA_ESCOLA)

        if (hasTemaSaudeNaEscola && !input.atividadeSaudePse) {
            errors.fieldError(AtividadeColetivaInput::temaSaudeEnums, "O tema para saúde Semana Saúde na Escola requer que a atividade faça parte do Programa Saúde na Escola.")
        }

        // For meetings, educational PSE is rejected outright, whatever theme is chosen.
        if (input.atividadeEducacaoPse) {
            errors.fieldError(AtividadeColetivaInput::atividadeEducacaoPse, "Para atividades em reunião, o Programa Saúde na Escola deve ser registrado como atividade em saúde.")
        }
    }

    internal fun validateTemasDeSaude(input: AtividadeColetivaInput, errors: Validator<AtividadeColetivaInput>) {
        // Set equality: {EDUCACAO_PERMANENTE} passes, while {EDUCACAO_PERMANENTE, any other theme}
        // or an empty set fails.
        if (input.temaReuniaoEnums != setOf(TemaReuniaoEnum.EDUCACAO_PERMANENTE)) {
            errors.fieldError(AtividadeColetivaInput::temaReuniaoEnums, "Não é possível informar temas para saúde caso Educação Permanente não seja exclusivamente o tema da reunião.")
        }
    }

    internal fun validateObservacoes(observacoes: List<AtividadeColetivaObservacaoCidadaoInput>,
                                     dataAtividade: LocalDate,
                                     errors: Validator<AtividadeColetivaInput>) {
        // For example, ids [5, 5, 7] give a distinct list of size 2 against 3 observations, which
        // is reported as a duplicate.
        val cidadaoIdList = observacoes.map { it.cidadaoId }.distinct()

        if (cidadaoIdList.size != observacoes.size) {
            errors.fieldError(AtividadeColetivaObservacaoCidadaoInput::cidadaoId, "Não é permitido adicionar mais de uma observação para um mesmo cidadão.")
            // Returning here skips the per-item rules and the database lookup.
            return
        }

        errors.isValid.isTrue {
            errors.forEach(AtividadeColetivaInput::observacoes) { _, error ->
                error.check(AtividadeColetivaObservacaoCidadaoInput::cidadaoId, Rules.required)
                error.check(AtividadeColetivaObservacaoCidadaoInput::observacao, Rules.required)
                // Rich-text length must fall in 1..4000.
                error.check(AtividadeColetivaObservacaoCidadaoInput::observacao, Rules.richTextMinLength(1))
                error.check(AtividadeColetivaObservacaoCidadaoInput::observacao, Rules.richTextMaxLength(4000))
            }
        }

        // The lookup runs only when every earlier rule, including those applied in validate, has
        // passed.
        errors.isValid.isTrue {
            validateCidadao(cidadaoIdList, observacoes, dataAtividade, errors)
        }
    }

    private fun validateCidadao(cidadaoIdList: List<Long>,
                                observacoes: List<AtividadeColetivaObservacaoCidadaoInput>,
                                dataAtividade: LocalDate,
                                errors: Validator<AtividadeColetivaInput>) {
        // Loads all citizens in one query and maps them by id, so an id with no matching row
        // resolves to null and is reported as not found.
        cidadaoService.loadCidadaosByIds(cidadaoIdList.toSet()).associateBy { it.id }.let { cidadaos ->
            observacoes.forEach { observacao ->
                if (!errors.isValid) return@let

                cidadaos[observacao.cidadaoId].notNull { cidadao ->
                    if (!cidadao.ativo)
                        errors.fieldError(Cidadao::ativo, "Não é possível adicionar uma observação para um cidadão inativo.")
                    // A strict comparison, so an activity on the day of death passes, while one on
                    // the day after fails.
                    if (cidadao.dataObito != null && dataAtividade.isAfter(DateUtils.asLocalDate(cidadao.dataObito)))
                        errors.fieldError(Cidadao::dataObito, "Cidadão possui data de óbito anterior à data da atividade coletiva.")

                    // A birth date equal to the activity date is accepted.
                    if (DateUtils.asLocalDate(cidadao.dataNascimento).isAfter(dataAtividade))
                        errors.fieldError(Cidadao::dataNascimento, "Data de nascimento do cidadão deve ser igual ou anterior à data da atividade.")
                } ?: errors.fieldError(AtividadeColetivaObservacaoCidadaoInput::cidadaoId, "Cidadão não encontrado.")
            }
        }
    }
}
