package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.DumValidatorStatus
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * Classe utilizada para obter validações em comum ao objetivo
 * de coletar as medições anteriores
 */
@Component
class MedicoesAnterioresCommonValidator {
// ====================================================================================================================
// Métodos Públicos
// ====================================================================================================================

    /**
     * Método utilizado para validar os dados de medições anteriores.
     *
     * @param validator objeto utilizado para validar os dados do formulário.
     * @param input objeto com os dados das medições que serão validados.
     * @param dumValidatorStatus informações do status de DUM.
     */
    fun validate(
        input: MedicoesInput,
        dumValidatorStatus: DumValidatorStatus,
        validator: FormError<MedicoesInput> = Validator.of(input)
    ): FormError<MedicoesInput> {
        // Obter as informações necessárias para realizar as validações
        val (dataAtendimento, dateNascimento) = dumValidatorStatus

        // Validações gerais
        validator
            // Data da medição obrigatória
            .check(MedicoesInput::dataMedicao, Rules.required)

            // Campos que não devem ser preenchidos em medições anteriores
            .check(MedicoesInput::dum, PecRules.notFilled)
            .check(MedicoesInput::circunferenciaAbdominal, PecRules.notFilled)
            .check(MedicoesInput::perimetroPanturrilha, PecRules.notFilled)
            .check(MedicoesInput::pressaoArterialSistolica, PecRules.notFilled)
            .check(MedicoesInput::pressaoArterialDiastolica, PecRules.notFilled)
            .check(MedicoesInput::frequenciaRespiratoria, PecRules.notFilled)
            .check(MedicoesInput::frequenciaCardiaca, PecRules.notFilled)
            .check(MedicoesInput::temperatura, PecRules.notFilled)
            .check(MedicoesInput::saturacaoO2, PecRules.notFilled)
            .check(MedicoesInput::glicemia, PecRules.notFilled)
            .check(MedicoesInput::tipoGlicemia, PecRules.notFilled)
            .check(MedicoesInput::vacinacaoEmDia, PecRules.notFilled)
            .check(MedicoesInput::exameFisico, PecRules.notFilled)

            // Peso, altura e perímetro cefálico
            .check(MedicoesInput::peso, Rules.range(0.5, 500))
            .check(MedicoesInput::altura, Rules.range(20, 250))
            .check(MedicoesInput::perimetroCefalico, Rules.range(10, 200))

        // Validações específicas
        // Data da medição
        input.dataMedicao.notNull {
            // Data da medição - Está antes da data do atendimento?
            validator.check(
                MedicoesInput::dataMedicao,
                PecRules.before(
                    dataAtendimento,
                    false,
                    "A data da medição deve ser anterior à data do atendimento"
                )
            )

            // Data da medição - Está depois da data de nascimento?
            validator.check(
                MedicoesInput::dataMedicao,
                PecRules.after(
                    dateNascimento.atStartOfDay().toLocalDate(),
                    true,
                    "A data da medição deve ser posterior à data de nascimento do cidadão"
                )
            )
        }

        // Returns the same validator that received every check above. A caller that passed its own
        // validator gets these checks added to that object, so it can go on checking the same
        // form. When the argument is omitted, a new validator is built from input. The date checks
        // inside the notNull block are applied only to a filled dataMedicao, after the required
        // check, and compare it both with the attendance date and with the citizen's birth date
        // taken from dumValidatorStatus. The validator is the only thing changed here; input
        // itself is never modified.
        return validator
    }
}
