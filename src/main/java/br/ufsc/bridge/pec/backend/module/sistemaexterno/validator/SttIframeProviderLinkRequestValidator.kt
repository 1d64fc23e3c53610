/*
 * Validates a request for an STT iframe link and returns a Validator holding any field or
 * nested-form errors. The three required fields are checked first. The remaining checks run only
 * once those pass, and each later step is skipped once an error exists. Patient and professional
 * contexts are validated by private helpers, and their results are attached with formError.
 */
package br.ufsc.bridge.pec.backend.module.sistemaexterno.validator

import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.PacienteContextDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.ProfissionalContextDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.model.ProviderLinkRequestDto
import br.ufsc.bridge.pec.backend.module.sistemaexterno.utils.getTipoSolicitacaoSttByIframeId
import br.ufsc.bridge.pec.backend.module.sistemaexterno.utils.isAtendimentoPermitidoStt
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

/**
 * Validação dos pedidos de link do iframe do STT.
 * */
@Component
class SttIframeProviderLinkRequestValidator {

    fun validate(request: ProviderLinkRequestDto): Validator<ProviderLinkRequestDto> {
        val validator = Validator.of(request)

        validator.check(ProviderLinkRequestDto::sistemaExternoId, Rules.required)
        validator.check(ProviderLinkRequestDto::profissionalContext, Rules.required)
        validator.check(ProviderLinkRequestDto::pacienteContext, Rules.required)

        if (validator.isValid) {

            // An unknown iframe id maps to no STT request type, which makes the request invalid.
            if(getTipoSolicitacaoSttByIframeId(request.sistemaExternoId) == null){
                validator.fieldError(ProviderLinkRequestDto::sistemaExternoId, "Tipo de solicitação do STT inválido.")
            }

            // This runs only after the required checks have passed, so profissionalContext is
            // dereferenced directly. It is computed even if the type lookup failed, but the
            // isValid guard then ignores it.
            val isAtendimentoPermitido = isAtendimentoPermitidoStt(request.tipoAtendimentoProfissionalEnum, request.profissionalContext.cbo2002)

            if(validator.isValid && !isAtendimentoPermitido){
                validator.fieldError(ProviderLinkRequestDto::tipoAtendimentoProfissionalEnum, "Atendimento ou nível profissional não permitido para uso do STT.")
            }

            if(validator.isValid){
                // Professional validation runs only if the patient check passed, so at most one
                // nested error is reported.
                validator.formError(ProviderLinkRequestDto::pacienteContext, validatePaciente(request.pacienteContext))
            }
            if(validator.isValid){
                validator.formError(ProviderLinkRequestDto::profissionalContext, validateProfissional(request.profissionalContext))
            }
        }

        return validator;
    }


    /**
     * The safe calls treat a null paciente like one with neither document. For example, cpf "" and
     * cns null reports the error on cpf.
     */
    private fun validatePaciente(paciente: PacienteContextDto?): Validator<PacienteContextDto?> {

        val validator = Validator.of(paciente)

        if (paciente?.cpf.isNullOrEmpty() && paciente?.cns.isNullOrEmpty()) {
            validator.fieldError(PacienteContextDto::cpf, "Cidadão sem CPF e sem CNS")
        }

        return validator
    }

    /**
     * CPF is checked only when CNES is present, so a missing CNES hides a missing CPF.
     */
    private fun validateProfissional(profissional: ProfissionalContextDto): Validator<ProfissionalContextDto> {
        val validator = Validator.of(profissional)
        validator.check(ProfissionalContextDto::cnes, Rules.required)

        if (validator.isValid) {
            if (profissional.cpf.isNullOrEmpty()) {
                validator.fieldError(ProfissionalContextDto::cpf, "Profissional sem CPF")
            }
        }

        return validator
    }

}
