/*
 * Runs one assessed item through the shared checks of ProblemaInputValidator, all writing into the
 * same errors. It reads the citizen and attendance data from ProblemaValidatorStatus. It reads the
 * item's saved row, if any, from ProblemaCondicaoCheckDto.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.ProblemasCondicoesUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoProblemaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaCondicaoCheckDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaECondicaoInputInterface
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.ProblemaValidatorStatus
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * One problem or condition assessed in the evaluation: an edited item must be one of the record's,
 * it needs a CIAP-2 or CID-10 outside the procedures chapter, and the pregnancy, sex and condition
 * group rules of ProblemaInputValidator apply. Its situation and dates are checked when it goes to
 * the list of problems.
 */
@Component
class AvaliacaoProblemaInputValidator(
    private val problemaInputValidator: ProblemaInputValidator,
    private val problemasCondicoesUtils: ProblemasCondicoesUtils,
) {

    @Suppress("UNCHECKED_CAST")
    fun validate(
        input: AvaliacaoProblemaInput,
        atendimentoProfissionalEditId: Long,
        prontuarioId: Long,
        problemaCondicaoCheckDto: ProblemaCondicaoCheckDto?,
        problemaValidatorStatus: ProblemaValidatorStatus,
        hasPuericultura: Boolean,
        errors: FormError<AvaliacaoProblemaInput> = Validator.of(input),
    ): FormError<AvaliacaoProblemaInput> {
        // Takes the first six components by position; the team's suggestion flag is not read here.
        val (
            dataInicioAtendimento,
            dataNascimentoCidadao,
            idadeCidadaoEmAnos,
            isIdentidadeGeneroInformada,
            sexoCidadao,
            problemasObrigatoriosAdicionarLPC,
        ) = problemaValidatorStatus
        // The same errors object seen as the interface type, for the checks that accept any
        // problem input. Generic types are erased at runtime, so this cast never fails.
        val errorsProblema = errors.let { it as FormError<ProblemaECondicaoInputInterface> }

        // An edited item must be an evaluation of this record, made in this attendance.
        if (input.id != null && problemaCondicaoCheckDto?.evolucaoAvaliacaoCiapCid?.atendimentoProfissional?.id != atendimentoProfissionalEditId) {
            // A new item (null id) skips this check. An edited item fails when its saved row is
            // missing or was made by another professional attendance.
            errors.error("Problema/condição avaliado não pertence a este atendimento.")
        }
        errors.check(AvaliacaoProblemaInput::observacao, Rules.maxLength(200))
        // The CBO and procedure-chapter checks run for every item, whether or not it goes to the
        // list.
        problemaInputValidator.checkCiapCidByCBO(input, errors)
        problemaInputValidator.checkProcedimentos(input, errors)
        input.incluirListaProblemas.isTrue {
            problemaInputValidator.checkFields(input, dataInicioAtendimento, dataNascimentoCidadao, errorsProblema)
        }
        // Computed once and shared by both pre-natal checks that need it.
        val isCiapW78 = problemasCondicoesUtils.isProblemaCondicaoW78(input)
        problemaInputValidator.checkCiapCidPreNatal(input, isCiapW78, errors)
        problemaInputValidator.checkIdadePermitidaGestacao(input, idadeCidadaoEmAnos, errors)
        // When sex is unknown, both sex checks are skipped.
        sexoCidadao.notNull { sexo ->
            problemaInputValidator.checkCiapCidPreNatalBySexo(input, isIdentidadeGeneroInformada, sexo, errors)
            problemaInputValidator.checkCiapCidBySexo(input, isIdentidadeGeneroInformada, sexo, errorsProblema)
        }
        problemaInputValidator.checkSituacaoProblemaPreNatalRestrictions(input, prontuarioId, isCiapW78, errors)
        problemaInputValidator.checkSituacaoProblemaGrupoCondicao(input, prontuarioId, problemasObrigatoriosAdicionarLPC, errors)
        return errors
    }
}
