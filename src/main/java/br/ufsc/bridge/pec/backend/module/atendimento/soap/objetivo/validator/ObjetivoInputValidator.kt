/*
 * Checks the objective section of an individual attendance and returns one Validator with nested
 * errors for each part. validate limits the text and sends the measurements to validateMedicoes,
 * the food-consumption markers to a private helper and the IVCF-20 to IvcfValidator, each only
 * when sent. validateMedicoes is public so the dental validator reuses the same measurement rules.
 * It can also write into a validator supplied by its caller.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.DumValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MarcadoresConsumoAlimentarInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.ObjetivoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.ObjetivoValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.RespostaMarcadoresConsumoAlimentarInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.util.validateForcaMuscular
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * The objective section of an individual attendance: its text, the measurements (with the last
 * menstruation date), the food-consumption answers and the IVCF-20. During an observation whose
 * attendance already holds childcare or pre-natal data, childcare isn't sent again.
 */
@Component
class ObjetivoInputValidator(
    private val dumValidator: DumValidator,
    private val respostaMarcadoresConsumoAlimentarInputValidator: RespostaMarcadoresConsumoAlimentarInputValidator,
    private val ivcfValidator: IvcfValidator,
) {

    fun validate(
        input: ObjetivoInput,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        objetivoValidatorStatus: ObjetivoValidatorStatus,
        atendimentoProfissionalEditId: Long,
    ): Validator<ObjetivoInput> = Validator.of(input).apply {
        // The same 4000 limit is used by the dental validator, so both kinds of attendance accept
        // the same text.
        check(ObjetivoInput::texto, Rules.richTextMaxLength(4000))
        input.medicoes.notNull {
            formError(ObjetivoInput::medicoes, validateMedicoes(it, infoAtendimento, preNatalValidatorStatus))
        }
        input.marcadoresConsumoAlimentar.notNull {
            formError(ObjetivoInput::marcadoresConsumoAlimentar, validateMarcadores(it))
        }
        input.ivcf.notNull {
            // Both dates are forced with !!, so when an IVCF is sent, a DTO without a birth date
            // or an attendance date throws instead of producing a form error.
            formError(ObjetivoInput::ivcf, ivcfValidator.validate(it, infoAtendimento.dataNascimentoCidadao!!, infoAtendimento.dataAtendimento!!))
        }
        // Childcare is rejected only when both flags hold; outside an observation, or with no
        // earlier childcare or pre-natal data, nothing here checks it.
        if (objetivoValidatorStatus.isObservacao && objetivoValidatorStatus.infoPuericulturaOrPreNatal) {
            check(ObjetivoInput::puericultura, PecRules.notFilled)
        }
    }

    /**
     * The measurements of the attendance: each within its range, blood pressure as a pair, the
     * glucose type with the glucose, hand strength with its unit, and the last menstruation date.
     */
    fun validateMedicoes(
        input: MedicoesInput,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        preNatalValidatorStatus: PreNatalValidatorStatus,
        errors: FormError<MedicoesInput> = Validator.of(input),
    ): FormError<MedicoesInput> {
        // Each measurement has its own bounds; for example, a weight of 0.4 falls outside 0.5 to
        // 500 and gets an error on peso.
        errors.check(MedicoesInput::peso, Rules.range(0.5, 500))
            .check(MedicoesInput::altura, Rules.range(20, 250))
            .check(MedicoesInput::perimetroCefalico, Rules.range(10, 200))
            .check(MedicoesInput::circunferenciaAbdominal, Rules.range(0, 350))
            .check(MedicoesInput::perimetroPanturrilha, Rules.range(10, 99))
            .check(MedicoesInput::pressaoArterialSistolica, Rules.range(70, 250))
            .check(MedicoesInput::pressaoArterialDiastolica, Rules.range(40, 150))
            .check(MedicoesInput::frequenciaRespiratoria, Rules.range(0, 200))
            .check(MedicoesInput::frequenciaCardiaca, Rules.range(30, 220))
            .check(MedicoesInput::temperatura, Rules.range(20, 45))
            .check(MedicoesInput::saturacaoO2, Rules.range(0, 100))
            .check(MedicoesInput::glicemia, Rules.range(20, 800))
        // Blood pressure is a pair: a systolic of 120 with no diastolic makes the diastolic fail
        // required, while sending neither passes.
        if (input.pressaoArterialSistolica != null || input.pressaoArterialDiastolica != null) {
            errors.check(MedicoesInput::pressaoArterialSistolica, Rules.required)
                .check(MedicoesInput::pressaoArterialDiastolica, Rules.required)
        }
        // A glucose value without its type fails on tipoGlicemia; a type without a value is not
        // checked here.
        input.glicemia.notNull { errors.check(MedicoesInput::tipoGlicemia, Rules.required) }
        // For each hand, the shared validateForcaMuscular checks the strength value against its
        // unit and writes into the same errors.
        validateForcaMuscular(errors, MedicoesInput::valorForcaMuscMaoDireita, MedicoesInput::unidadeForcaMuscMaoDireita, input)
        validateForcaMuscular(errors, MedicoesInput::valorForcaMuscMaoEsquerda, MedicoesInput::unidadeForcaMuscMaoEsquerda, input)
        // The DUM check also writes into errors; DumValidatorStatus.from throws when cidadaoId is
        // null, so this line needs it set even when no DUM was sent.
        dumValidator.validate(input.dum, DumValidatorStatus.from(infoAtendimento), preNatalValidatorStatus, errors)
        return errors
    }

    /**
     * Answers are required, each question may appear once, and each answer gets its own check; two
     * answers on the same pergunta fail the duplicate check even if their selected options differ.
     */
    private fun validateMarcadores(input: MarcadoresConsumoAlimentarInput) = Validator.of(input).apply {
        check(MarcadoresConsumoAlimentarInput::respostas, Rules.required)
        check(MarcadoresConsumoAlimentarInput::respostas, PecRules.noDuplicates { resposta: RespostaMarcadoresConsumoAlimentarInput -> resposta.pergunta })
        // forEach gives each answer its own error holder, so an answer's errors are recorded under
        // that answer rather than on the whole list.
        forEach(MarcadoresConsumoAlimentarInput::respostas) { resposta, error ->
            respostaMarcadoresConsumoAlimentarInputValidator.validate(resposta, error)
        }
    }
}
