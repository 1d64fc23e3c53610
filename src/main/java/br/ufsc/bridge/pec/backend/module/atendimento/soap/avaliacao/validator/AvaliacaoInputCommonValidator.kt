/*
 * Validates the assessment section of an encounter in stages: basic field rules, then each
 * problem/condition, then each allergy, then pregnancy-ending data, prenatal conflicts and the
 * SINAN notification. Every stage writes into one shared Validator, which is the one returned.
 * Each stage checks the errors gathered so far, so later rules usually run only when earlier ones
 * passed. Dates come from ProblemaValidatorStatus, and the pregnancy rules read flags precomputed
 * in PreNatalValidatorStatus.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator

import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.atendimento.cache.AtendimentoCache
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.command.query.ProblemaCondicaoCheckDtoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoAlergiaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoProblemaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.module.sinan.validator.NotificacaoSinanInputValidator
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * Spring bean that hands each nested input to its own validator and uses the cache, the check
 * query and the feature flags as lookups.
 */
@Component
class AvaliacaoInputCommonValidator(
    private val avaliacaoProblemaInputValidator: AvaliacaoProblemaInputValidator,
    private val avaliacaoAlergiaInputValidator: AvaliacaoAlergiaInputValidator,
    private val encerrarGestacaoInputValidator: EncerrarGestacaoInputValidator,
    private val problemaCondicaoCheckDtoQuery: ProblemaCondicaoCheckDtoQuery,
    private val atendimentoCache: AtendimentoCache,
    private val notificacaoSinanInputValidator: NotificacaoSinanInputValidator,
    private val flags: Flags,
) {

    /**
     * When the given validator already holds errors, no rule runs and that same validator is
     * returned unchanged.
     */
    fun validate(
        input: AvaliacaoInput,
        prontuarioId: Long,
        atendimentoProfissionalEditId: Long,
        problemaValidatorStatus: ProblemaValidatorStatus,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        hasPuericultura: Boolean,
        errors: Validator<AvaliacaoInput> = Validator.of(input),
    ): Validator<AvaliacaoInput> {
        if (errors.isValid()) {
            // CIDs da família Z34 são tratados como o próprio Z34 na checagem de duplicados
            val idsCid10FamiliaZ34 = atendimentoCache.getFamiliaCid10Z34().map { it.id }.toSet()
            // Destructuring binds by position, so these names depend on the component order of
            // ProblemaValidatorStatus.
            val (dataInicioAtendimento, dataNascimentoCidadao) = problemaValidatorStatus
            // Dados básicos
            errors.check(AvaliacaoInput::texto, Rules.richTextMaxLength(4000))
                .check(AvaliacaoInput::problemasCondicoesAvaliadas, Rules.required)
                .check(
                    AvaliacaoInput::problemasCondicoesAvaliadas,
                    PecRules.noDuplicates { problema: AvaliacaoProblemaInput ->
                        "${problema.ciapId}|${resolveCidId(idsCid10FamiliaZ34, problema.cidId)}"
                    }
                )
                .check(
                    AvaliacaoInput::alergiasAvaliadas,
                    PecRules.noDuplicates { alergia: AvaliacaoAlergiaInput ->
                        "${alergia.categoriaSubstancia}|${alergia.substanciaId}"
                    }
                )
            // Per-problem validation runs only if the basic checks passed, so a missing or
            // duplicated list is never validated item by item.
            isTrue(errors.isValid()) {
                // Buscando problemas check
                val problemaIds = input.problemasCondicoesAvaliadas
                    .mapNotNull(AvaliacaoProblemaInput::id)
                // Problems without an id are dropped here, so new problems look up no DTO and get
                // a null check DTO. orEmpty covers a null query result.
                val problemaCondicaoCheckDtoMap = problemaIds.notNull {
                    // One query loads check data for every existing problem of this prontuario at
                    // once, keyed by problem id.
                    problemaCondicaoCheckDtoQuery.execute(it, prontuarioId)
                }.orEmpty()
                // Validação de cada problema/condição
                isTrue(errors.isValid()) {
                    errors.forEach(AvaliacaoInput::problemasCondicoesAvaliadas) { problemaOuCondicao, error ->
                        avaliacaoProblemaInputValidator.validate(
                            input = problemaOuCondicao,
                            atendimentoProfissionalEditId = atendimentoProfissionalEditId,
                            prontuarioId = prontuarioId,
                            problemaCondicaoCheckDto = problemaCondicaoCheckDtoMap[problemaOuCondicao.id],
                            problemaValidatorStatus = problemaValidatorStatus,
                            hasPuericultura = hasPuericultura,
                            errors = error
                        )
                    }
                }
            }
            // This gate depends only on the allergy field, so allergies are still validated when
            // the problem list failed.
            if (errors.isValid(AvaliacaoInput::alergiasAvaliadas)) {
                // Validação de cada alergia
                errors.forEach(AvaliacaoInput::alergiasAvaliadas) { alergia, error ->
                    avaliacaoAlergiaInputValidator.validate(
                        input = alergia,
                        dataInicioAtendimento = dataInicioAtendimento,
                        dataNascimentoCidadao = dataNascimentoCidadao,
                        validator = error
                    )
                }
            }
            // Se profissional pode tratar gestantes, há algum problema que encerra a gestação e nenhum erro
            if (preNatalValidatorStatus.isMedicoOuEnfermeiro &&
                preNatalValidatorStatus.avaliacaoHasProblemaCondicaoEncerraGestacaoNaoEvoluido &&
                errors.isValid()
            ) {
                // Os dados de encerramento da gestação são obrigatórios
                errors.check(AvaliacaoInput::encerrarGestacao, Rules.required)
                // Reached only after the required check passed, so the non-null assertion below
                // has a value.
                isTrue(errors.isValid()) {
                    val encerrarGestacao = input.encerrarGestacao!!
                    errors.formError(
                        AvaliacaoInput::encerrarGestacao,
                        encerrarGestacaoInputValidator.validate(encerrarGestacao, problemaValidatorStatus, preNatalValidatorStatus)
                    )
                }
            } else {
                // Also taken when earlier errors exist, so a filled encerrarGestacao then gets an
                // extra not-empty error.
                errors.check(AvaliacaoInput::encerrarGestacao, Rules.empty)
            }
            // These two steps run whatever the outcome of the steps above, as long as the
            // validator was valid on entry.
            checkConflitosPreNatal(errors, preNatalValidatorStatus)
            validateNotificacaoSinan(input, errors)
        }
        return errors
    }

    private fun validateNotificacaoSinan(
        input: AvaliacaoInput,
        errors: Validator<AvaliacaoInput>,
    ) {
        // With the SINAN flag off, any submitted notification is an error.
        if (!flags.isEnabled(FlagPath.API_SINAN)) {
            errors.check(AvaliacaoInput::notificacaoSinan, Rules.empty)
            return
        }
        // A null notification is not validated. Otherwise the CID ids of all assessed problems are
        // passed in, including problems that failed validation.
        input.notificacaoSinan.notNull { notificacao ->
            val cid10Ids = input.problemasCondicoesAvaliadas.mapNotNull(AvaliacaoProblemaInput::cidId).toSet()
            errors.formError(
                AvaliacaoInput::notificacaoSinan,
                notificacaoSinanInputValidator.validate(notificacao, cid10Ids),
            )
        }
    }

    /**
     * Maps any CID of the Z34 family to the Z34 id used in the duplicate key. For example, two
     * problems with no CIAP and different Z34-family CIDs both produce "null|<Z34 id>" and count
     * as duplicates. A null cidId is not in the set and stays null.
     */
    private fun resolveCidId(idsCid10FamiliaZ34: Set<Long>, cidId: Long?): Long? {
        return if (idsCid10FamiliaZ34.contains(cidId)) atendimentoCache.getCidZ34().id else cidId
    }

    /**
     * Only applies when the assessment has a prenatal problem. Both messages can be added to the
     * same field in one pass.
     */
    private fun checkConflitosPreNatal(errors: FormError<AvaliacaoInput>, preNatalValidatorStatus: PreNatalValidatorStatus) {
        isTrue(preNatalValidatorStatus.avaliacaoHasProblemaCondicaoDePreNatal) {
            isTrue(preNatalValidatorStatus.avaliacaoHasProblemaCondicaoEncerraGestacaoNaoEvoluido) {
                errors.fieldError(
                    AvaliacaoInput::problemasCondicoesAvaliadas,
                    "Não é possível adicionar um problema/condição de gestação ou de gestação de alto risco ao mesmo tempo que um problema/condição de encerramento de gestação."
                )
            }
            isTrue(preNatalValidatorStatus.avaliacaoHasW78Resolvido) {
                errors.fieldError(
                    AvaliacaoInput::problemasCondicoesAvaliadas,
                    "Não é possível adicionar um problema/condição de gestação ou de gestação de alto risco ao mesmo tempo que resolver uma condição de gravidez."
                )
            }
        }
    }
}
