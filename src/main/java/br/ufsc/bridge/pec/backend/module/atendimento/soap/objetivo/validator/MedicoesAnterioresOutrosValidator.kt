/*
 * Validates a MedicoesInput by running the shared checks from MedicoesAnterioresCommonValidator,
 * then applying PecRules.notFilled to dum and the three preventive-exam fields. If no error has
 * been recorded by then, it uses reflection to require at least one property outside
 * ignoringProperties to be non-null. All errors collect on a single FormError, which is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.DumValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import org.springframework.stereotype.Component
import kotlin.reflect.full.memberProperties

@Component
class MedicoesAnterioresOutrosValidator(
    private val medicoesAnterioresCommonValidator: MedicoesAnterioresCommonValidator,
) {

    // properties not counted when checking that at least one measurement was filled
    private val ignoringProperties = listOf(
        MedicoesInput::dataMedicao,
        MedicoesInput::dum,
        MedicoesInput::circunferenciaAbdominal,
        MedicoesInput::perimetroPanturrilha,
        MedicoesInput::pressaoArterialSistolica,
        MedicoesInput::pressaoArterialDiastolica,
        MedicoesInput::tipoExamePreventivo,
        MedicoesInput::resultadoExameC0Pollanicolau,
        MedicoesInput::resultadoExameC0PollanicolauAnterior,
        MedicoesInput::saturacaoO2,
        MedicoesInput::glicemia,
        MedicoesInput::tipoGlicemia,
        MedicoesInput::vacinacaoEmDia,
        MedicoesInput::valorForcaMuscMaoDireita,
        MedicoesInput::unidadeForcaMuscMaoDireita,
        MedicoesInput::valorForcaMuscMaoEsquerda,
        MedicoesInput::unidadeForcaMuscMaoEsquerda,
        MedicoesInput::exameFisico,
    )

    /**
     * A caller can pass its own FormError so these errors join it; otherwise one is created from
     * the input, and the same instance is returned through also.
     */
    fun validate(
        input: MedicoesInput,
        dumValidatorStatus: DumValidatorStatus,
        validator: FormError<MedicoesInput> = Validator.of(input),
    ): FormError<MedicoesInput> = validator.also {

        // basic validations
        medicoesAnterioresCommonValidator.validate(input, dumValidatorStatus, validator)

        validator
            .check(MedicoesInput::dum, PecRules.notFilled)
            .check(MedicoesInput::tipoExamePreventivo, PecRules.notFilled)
            .check(MedicoesInput::resultadoExameC0Pollanicolau, PecRules.notFilled)
            .check(MedicoesInput::resultadoExameC0PollanicolauAnterior, PecRules.notFilled)

        // The at-least-one check is skipped once any error exists, so that message only appears on
        // otherwise valid input.
        if (validator.isValid()) {
            // Every property of MedicoesInput counts unless listed in ignoringProperties, so a
            // newly added property counts automatically. For example, input with only dataMedicao
            // and glicemia set fails.
            val hasFilledAny = MedicoesInput::class.memberProperties
                .filterNot { it in ignoringProperties }
                .any { it.call(input) != null }

            if (!hasFilledAny) {
                validator.error("Pelo menos uma das medições deve ser preenchida.")
            }

        }
    }

}
