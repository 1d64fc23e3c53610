/*
 * Adds M-CHAT question errors to a shared Validator, each helper acting only while
 * errors.isValid() is true.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.util

import br.ufsc.bridge.pec.backend.integration.model.MChatRfPerguntaRespostaInput
import br.ufsc.bridge.pec.backend.validation.Validator

fun markPerguntaAsRequired(
    input: MChatRfPerguntaRespostaInput?,
    mensagem: String,
    errors: Validator<List<MChatRfPerguntaRespostaInput>>
) {
    // The error is recorded only when the answer is missing and the validator still reports valid,
    // with the message prefixed by the given text.
    if (errors.isValid() && input == null) {
        errors.fieldError(
            MChatRfPerguntaRespostaInput::pergunta,
            "Preenchimento obrigatório: $mensagem"
        )
    }
}

fun markPerguntaAsInvalid(
    input: MChatRfPerguntaRespostaInput?,
    errors: Validator<List<MChatRfPerguntaRespostaInput>>
) {
    // The opposite case: an answer that was given is flagged as filled in wrongly, and its
    // question's descricao is quoted in the message.
    if (errors.isValid() && input != null) {
        errors.fieldError(
            MChatRfPerguntaRespostaInput::pergunta,
            "Campo preenchido de forma incorreta: ${input.pergunta.descricao}"
        )
    }
}
