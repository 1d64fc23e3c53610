/*
 * Rejects a smoking answer in an individual attendance when the recommended smoking action does
 * not apply, returning the Validator it was given or created.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.validator

import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.AtendimentoIndividualInput
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.sdc.modules.tabagismo.constants.TIPO_ATENDIMENTOS_ACAO_RECOMENDADA_TABAGISMO
import br.ufsc.bridge.pec.backend.validation.Validator

import org.springframework.stereotype.Component

@Component
class AcaoRecomendadaTabagismoInputValidator {

    /**
     * Callers may pass an existing Validator to gather errors across several validators; otherwise
     * a new one for input is used.
     */
    fun validate(
        input: AtendimentoIndividualInput,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        idadeCidadaoEmAnos: Int,
        isRetificacao: Boolean,
        errors: Validator<AtendimentoIndividualInput> = Validator.of(input),
    ): Validator<AtendimentoIndividualInput> {
        // Without a smoking answer there is nothing to check, so errors comes back untouched.
        if (input.subjetivo?.respostaTabagismo == null) {
            return errors
        }
        val tipoAtendimento = TipoAtendimentoProfissionalEnum.getById(infoAtendimento.tipoAtendimentoProfissionalId)
        // Idade permitida: de 12 a 130 anos
        val acaoPermitida = !isRetificacao
                && !infoAtendimento.isRegistroTardio
                && tipoAtendimento in TIPO_ATENDIMENTOS_ACAO_RECOMENDADA_TABAGISMO
                && idadeCidadaoEmAnos in 12 until 131
        // All four conditions must hold; for example, a late record for a 40-year-old in a listed
        // attendance type still fails and gets one error on subjetivo.
        if (!acaoPermitida) {
            errors.fieldError(
                AtendimentoIndividualInput::subjetivo,
                "A ação recomendada de tabagismo não se aplica a este atendimento."
            )
        }
        return errors
    }
}
