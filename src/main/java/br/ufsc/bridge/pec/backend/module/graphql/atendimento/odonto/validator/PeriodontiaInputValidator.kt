/*
 * Validates a periodontics form input and collects every error in one FormError, which it returns.
 * It checks evolutions first, then the simplified periogram, then the complete periogram and its
 * observation, and hands per-item checks to three injected validators. Steps guarded by
 * validator.isValid run only while no error has been recorded, so an earlier failure skips them.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.validator

import br.gov.bradebex.esus.enums.TipoParteBucalEnum
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriodontiaInput
import br.ufsc.bridge.pec.backend.util.isEmpty
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.LocalDate
import org.springframework.stereotype.Component

@Component
class PeriodontiaInputValidator(
    private val evolucaoOutroInputValidator: EvolucaoOutroInputValidator,
    private val periogramaSimplificadoInputValidator: PeriogramaSimplificadoInputValidator,
    private val periogramaCompletoInputValidator: PeriogramaCompletoInputValidator
) {

    /**
     * The exact number of entries the complete periogram must have, one per tooth.
     */
    private val NUMERO_DENTES_RPC = 32

    fun validate(
        input: PeriodontiaInput,
        dataNascimento: LocalDate,
        dataAtendimento: LocalDate,
        validator: FormError<PeriodontiaInput> = Validator.of(input),
    ): FormError<PeriodontiaInput> {

        // This runs only when the validator has no errors yet, so errors already in a validator
        // passed by the caller skip the evolution checks.
        isTrue(validator.isValid) {
            validator.forEach(PeriodontiaInput::evolucoes) { evo, error ->
                isTrue(evo.parteBucal.tipoParteBucal != TipoParteBucalEnum.SEXTANTE) {
                    validator.fieldError(PeriodontiaInput::evolucoes, "Parte bucal inválida")
                }
                evolucaoOutroInputValidator.validate(evo, dataNascimento, dataAtendimento, error)
            }
        }

        // The nested validator's result is attached under periogramaSimplificado only when that
        // field is present.
        input.periogramaSimplificado?.notNull {
            validator.formError(
                PeriodontiaInput::periogramaSimplificado,
                periogramaSimplificadoInputValidator.validate(it)
            )
        }

        input.periogramaCompleto.isNotEmpty { periogramaCompleto ->
            isTrue(periogramaCompleto.size != NUMERO_DENTES_RPC) {
                validator.fieldError(
                    PeriodontiaInput::periogramaCompleto,
                    "Quantidade incorreta de dentes preenchidos"
                )
            }
            // Two entries with the same dente.id are reported as duplicates.
            validator.check(PeriodontiaInput::periogramaCompleto, PecRules.noDuplicates { it.dente.id })
            // After a wrong count or a duplicate, the per-tooth validation is skipped.
            isTrue(validator.isValid) {
                validator.forEach(PeriodontiaInput::periogramaCompleto) { rpc, error ->
                    periogramaCompletoInputValidator.validate(rpc, error)
                }
            }
        }

        // The observation is only accepted together with a filled periograma completo
        input.observacaoPeriogramaCompleto?.isNotBlank {
            input.periogramaCompleto.isEmpty {
                validator.fieldError(
                    PeriodontiaInput::observacaoPeriogramaCompleto,
                    "Não deve ser preenchido"
                )
            } ?: run {
                // Here the observation is limited to 400 characters.
                validator.check(
                    PeriodontiaInput::observacaoPeriogramaCompleto,
                    Rules.maxLength(400)
                )
            }
        }

        return validator
    }
}
