/*
 * Validates the problems and conditions entered in an individual attendance, item by item, on the
 * validator of the whole AtendimentoIndividualInput. Item checks are delegated to
 * ProblemaInputValidator, fed with the citizen's dates, age, sex and gender identity from
 * ProblemaValidatorStatus. ProblemasCondicoesUtils and PreNatalValidatorStatus drive the W78
 * rules.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.ProblemasCondicoesUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoProblemaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaECondicaoInputInterface
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemasECondicoesInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * The problems and conditions an attendance adds to, or edits in, the record's list: each given
 * once, and each checked like an evaluated one (CIAP-2 or CID-10, dates, pregnancy and sex rules).
 * A pregnancy can't be put on the list as active while the evaluation resolves it.
 */
@Component
class ListaProblemasECondicoesInputValidator(
    private val problemaInputValidator: ProblemaInputValidator,
    private val problemasCondicoesUtils: ProblemasCondicoesUtils,
) {

    /**
     * The cast is unchecked because generic types are erased. The item's FormError is reused as a
     * FormError of ProblemaECondicaoInputInterface for the checks that take that interface.
     */
    @Suppress("UNCHECKED_CAST")
    fun validate(
        input: List<ProblemasECondicoesInput>?,
        problemasCondicoesAvaliadas: List<AvaliacaoProblemaInput>?,
        prontuarioId: Long,
        problemaValidatorStatus: ProblemaValidatorStatus,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        errors: Validator<AtendimentoIndividualInput>,
    ): Validator<AtendimentoIndividualInput> {
        // input only decides whether anything is checked. The items validated below are read from
        // the problemasECondicoes of the form behind errors, so the caller passes that same list.
        // A null or empty input returns errors untouched.
        if (input.isNullOrEmpty()) return errors
        // This is positional destructuring of five components, so their order in
        // ProblemaValidatorStatus must match these names.
        val (dataInicioAtendimento, dataNascimentoCidadao, idadeCidadaoEmAnos, isIdentidadeGeneroInformada, sexoCidadao) = problemaValidatorStatus
        // The key joins both ids. Two items with ciapId 5 and no CID both give 5|null and are
        // duplicates, while the same CIAP with different CIDs is not.
        errors.check(
            AtendimentoIndividualInput::problemasECondicoes,
            PecRules.noDuplicates { problema: ProblemasECondicoesInput -> "${problema.ciapId}|${problema.cidId}" },
        )
        errors.forEach(AtendimentoIndividualInput::problemasECondicoes) { problema, error ->
            val errorProblema = error.let { it as FormError<ProblemaECondicaoInputInterface> }
            error.check(ProblemasECondicoesInput::observacao, Rules.maxLength(200))
            problemaInputValidator.checkCiapCidByCBO(problema, error)
            problemaInputValidator.checkProcedimentos(problema, error)
            problemaInputValidator.checkFields(problema, dataInicioAtendimento, dataNascimentoCidadao, errorProblema)
            // Computed once and shared by the pre-natal and situation checks.
            val isCiapW78 = problemasCondicoesUtils.isProblemaCondicaoW78(problema)
            problemaInputValidator.checkCiapCidPreNatal(problema, isCiapW78, error)
            problemaInputValidator.checkIdadePermitidaGestacao(problema, idadeCidadaoEmAnos, error)
            // When the citizen's sex is unknown, both sex checks are skipped.
            sexoCidadao.notNull { sexo ->
                problemaInputValidator.checkCiapCidPreNatalBySexo(problema, isIdentidadeGeneroInformada, sexo, error)
                problemaInputValidator.checkCiapCidBySexo(problema, isIdentidadeGeneroInformada, sexo, errorProblema)
            }
            problemaInputValidator.checkSituacaoProblemaPreNatalRestrictions(problema, prontuarioId, isCiapW78, error)
            // An evaluation that resolves the pregnancy contradicts a list that keeps it active,
            // so the item gets an error that is not tied to a field.
            if (preNatalValidatorStatus.avaliacaoHasW78Resolvido && problemasCondicoesUtils.isProblemaCondicaoW78Ativo(problema)) {
                error.error("Não é possível adicionar uma condição de gravidez ativa ao mesmo tempo que a avaliação a resolve.")
            }
        }
        return errors
    }
}
