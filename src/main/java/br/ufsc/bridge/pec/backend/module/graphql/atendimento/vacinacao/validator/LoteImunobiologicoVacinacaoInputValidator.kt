/*
 * Validates the lot and manufacturer fields of a vaccination input and collects errors into a
 * FormError that the caller passes in or that defaults to Validator.of(input). Length and format
 * checks run for every record. For a current vaccination (registroAnterior false) it also checks
 * the expiry date bounds and required fields, then asks the service about duplicate lots and about
 * the manufacturer's codigoRnds. Each service lookup runs only when the earlier checks left the
 * fields it reads valid.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.validator

import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.LoteImunobiologicoInput
import br.ufsc.bridge.pec.backend.module.loteimuno.service.LoteImunobiologicoService
import br.ufsc.bridge.pec.backend.module.vacinacao.model.LoteImunobiologicoVacinacaoInput
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules.maxLength
import br.ufsc.bridge.platform.validation.rules.Rules.required
import org.springframework.stereotype.Component
import java.time.LocalDate

@Component
class LoteImunobiologicoVacinacaoInputValidator(
    private val loteImunobiologicoService: LoteImunobiologicoService
) {

    /**
     * Returns the same validator it received, so a caller can gather several validations into one
     * FormError.
     */
    fun validate(
        input: LoteImunobiologicoVacinacaoInput,
        registroAnterior: Boolean,
        unidadeSaudeId: Long,
        imunobiologicoId: Long,
        dataAtendimento: LocalDate,
        validator: FormError<LoteImunobiologicoVacinacaoInput> = Validator.of(input)
    ): FormError<LoteImunobiologicoVacinacaoInput>
    {

        // Regras válidas para vacinação anterior e atual
        validator.check(LoteImunobiologicoVacinacaoInput::fabricanteNome, maxLength(60))
        validator.check(LoteImunobiologicoVacinacaoInput::fabricanteNome, PecRules.nomeFabricante)
        validator.check(LoteImunobiologicoVacinacaoInput::loteNome, maxLength(30))
        validator.check(LoteImunobiologicoVacinacaoInput::loteNome, PecRules.nomeLote)

        if (!registroAnterior) {
            // Regras exclusivas para vacinação atual

            validator.check(LoteImunobiologicoVacinacaoInput::dataValidade, required)

            // Together with the next check, this keeps the expiry between dataAtendimento and ten
            // years after it; the message says an expiry equal to dataAtendimento is accepted.
            validator.check(
                LoteImunobiologicoVacinacaoInput::dataValidade,
                PecRules.after(dataAtendimento, true, "Data de validade deve ser posterior ou igual à data atual")
            )
            validator.check(
                LoteImunobiologicoVacinacaoInput::dataValidade,
                PecRules.before(dataAtendimento.plusYears(10), true, "Data de validade deve ter no máximo 10 anos")
            )

            validator.check(LoteImunobiologicoVacinacaoInput::fabricanteNome, required)
            validator.check(LoteImunobiologicoVacinacaoInput::loteNome, required)

            // The duplicate lookup runs only when both names passed every check above, including
            // required, so the service never gets a missing or over-long name here.
            if (validator.isValid(LoteImunobiologicoVacinacaoInput::fabricanteNome)
                    && validator.isValid(LoteImunobiologicoVacinacaoInput::loteNome)) {

                validateJaCadastrado(validator, input, unidadeSaudeId, imunobiologicoId)
            }
            if (validator.isValid(LoteImunobiologicoVacinacaoInput::fabricanteNome)) {
                validateFabricante(input, validator)
            }
        }else if((input.fabricanteId != null || input.fabricanteNome != null) && validator.isValid(LoteImunobiologicoVacinacaoInput::fabricanteNome)){
            validateFabricante(input, validator)
        }

        return validator
    }

    private fun validateFabricante(
        input: LoteImunobiologicoVacinacaoInput,
        validator: FormError<LoteImunobiologicoVacinacaoInput>
    ) {
        val fabricante = loteImunobiologicoService.getFabricante(input.fabricanteId, input.fabricanteNome)

        // No match from getFabricante and a manufacturer without codigoRnds both give this same
        // form-level error, which is not tied to a field.
        if (fabricante?.codigoRnds == null) {
            validator.error("Fabricantes legados não podem ser utilizados na criação de novos lotes.")
        }
    }

    private fun validateJaCadastrado(
        validator: FormError<LoteImunobiologicoVacinacaoInput>,
        input: LoteImunobiologicoVacinacaoInput,
        unidadeSaudeId: Long,
        imunobiologicoId: Long,
    ) {
        // Copies the vaccination input into the lot-register input that hasLoteCadastrado takes,
        // using the caller's imunobiologicoId.
        val loteImunoInput = LoteImunobiologicoInput()
        loteImunoInput.idImunobiologico = imunobiologicoId
        loteImunoInput.lote = input.loteNome
        loteImunoInput.idFabricante = input.fabricanteId
        loteImunoInput.nomeFabricante = input.fabricanteNome

        val hasLoteCadastrado = loteImunobiologicoService.hasLoteCadastrado(loteImunoInput, unidadeSaudeId)
        if(hasLoteCadastrado) {
            // The error is tied to loteNome, so the duplicate message shows on the lot field.
            validator.fieldError(
                LoteImunobiologicoVacinacaoInput::loteNome,
                "Já existe um registro com o mesmo Imunobiológico, Lote e Fabricante."
            )
        }
    }


}
