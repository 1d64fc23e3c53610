/*
 * Validates an IVCF-20 application and accumulates errors in the given Validator, which defaults
 * to a new one for the input and is returned. The answer list must be present and the citizen must
 * be at least 60 on the appointment date. The list must answer every question except
 * CAPACIDADE_PERGUNTA_2, once each, with no null answers.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.gov.bradebex.esus.model.res.enums.IvcfPerguntaDbEnum
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.IvcfInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules
import java.time.Instant
import java.util.Date
import org.springframework.stereotype.Component

@Component
class IvcfValidator {

    private val perguntaRemovida: IvcfPerguntaDbEnum = IvcfPerguntaDbEnum.CAPACIDADE_PERGUNTA_2
    /**
     * Built once per component instance from every enum constant except the removed one.
     */
    private val perguntasObrigatorias: List<IvcfPerguntaDbEnum> = IvcfPerguntaDbEnum.values().toList().minus(perguntaRemovida)

    fun validate(
            input: IvcfInput,
            dataNascimentoCidadao: Date,
            dataAtendimento: Instant,
            errors: Validator<IvcfInput> = Validator.of(input)
    ): Validator<IvcfInput> {
        errors.check(IvcfInput::aplicacao, Rules.required)

        // The remaining checks need aplicacao to be present. Each failing check then adds its own
        // error and does not stop the rest.
        if(errors.isValid) {
            val idade = DateUtils.getIdadeEmAnos(DateUtils.asLocalDate(dataNascimentoCidadao), DateUtils.asLocalDate(dataAtendimento))
            if (idade < 60L)
                errors.fieldError(IvcfInput::aplicacao, "O cidadão deve ter 60 anos ou mais para o IVCF-20 estar disponível.")

            // Example: 20 entries in which one question appears twice give 19 distinct questions,
            // and 19 is not 20, so the error is added.
            if (input.aplicacao.map { it.pergunta }.toSet().size != input.aplicacao.size)
                errors.fieldError(IvcfInput::aplicacao, "Não é permitido valores repetidos para perguntas.")

            // When a question repeats, associateBy keeps its last entry, so the checks below see
            // one answer per question.
            val ivcfListToMap = input.aplicacao.associateBy { it.pergunta }
            val ivcfMap = ivcfListToMap.mapValues { it.value.resposta }

            isTrue(ivcfMap.values.contains(null)) {
                errors.fieldError(IvcfInput::aplicacao, "Não é permitido valores nulos para respostas.")
            }

            isTrue(ivcfMap.keys.contains(perguntaRemovida)) {
                errors.fieldError(IvcfInput::aplicacao, "Existem campos preenchidos de forma incorreta.")
            }

            for(pergunta in perguntasObrigatorias) {
                if(!ivcfMap.keys.contains(pergunta))
                    // This message is added once for each missing question.
                    errors.fieldError(IvcfInput::aplicacao, "Existem perguntas obrigatórias que não foram respondidas.")
            }
        }

        return errors
    }

}
