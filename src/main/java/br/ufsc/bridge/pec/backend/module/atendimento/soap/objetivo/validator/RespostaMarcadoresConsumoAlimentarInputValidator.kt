/*
 * Validates one answer to a food-consumption marker question, recording problems on a FormError
 * that the caller may pass in or that is otherwise created from the input. Required and duplicate
 * checks run first. Two question-specific checks follow, each running only while no error has been
 * recorded, so they see a present question and a duplicate-free option list. Each check helper
 * returns a message string or null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.validator

import br.gov.bradebex.esus.model.res.enums.OpcaoTipoPerguntaDbEnum
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.RespostaMarcadoresConsumoAlimentarInput
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.pec.model.enums.PerguntasQuestionarioDbEnum
import br.ufsc.bridge.platform.validation.form.errors.FormError
import br.ufsc.bridge.platform.validation.rules.Rules
import org.springframework.stereotype.Component

@Component
class RespostaMarcadoresConsumoAlimentarInputValidator {
    /**
     * Passing an existing errors object lets these checks add to errors the caller already holds;
     * the same object is returned.
     */
    fun validate(
        input: RespostaMarcadoresConsumoAlimentarInput,
        errors: FormError<RespostaMarcadoresConsumoAlimentarInput> = Validator.of(input),
    ): FormError<RespostaMarcadoresConsumoAlimentarInput> {
        errors.check(RespostaMarcadoresConsumoAlimentarInput::pergunta, Rules.required)
        errors.check(RespostaMarcadoresConsumoAlimentarInput::opcoesSelecionadas, Rules.required)
        errors.check(RespostaMarcadoresConsumoAlimentarInput::opcoesSelecionadas, PecRules.noDuplicates { it.id })
        // isValid covers every error on the object, including any a caller-supplied object already
        // held, so any earlier error skips this count check.
        errors.isValid().isTrue {
            errors.fieldError(
                RespostaMarcadoresConsumoAlimentarInput::opcoesSelecionadas,
                checkNumeroMaximoOpcoesSelecionadas(input.opcoesSelecionadas, input.pergunta),
            )
        }
        // Re-evaluated after the count check, so a selection that is too large is never also
        // checked for option validity.
        errors.isValid().isTrue {
            errors.fieldError(
                RespostaMarcadoresConsumoAlimentarInput::opcoesSelecionadas,
                checkValidadeOpcoesSelecionadas(input.opcoesSelecionadas, input.pergunta),
            )
        }
        return errors
    }

    @SuppressWarnings("MagicNumber")
    fun checkNumeroMaximoOpcoesSelecionadas(opcoesSelecionadas: List<OpcaoTipoPerguntaDbEnum>, pergunta: PerguntasQuestionarioDbEnum): String? {
        // Only the meals-of-the-day question accepts several options, capped at the size of
        // getRespostasMultiplaEscolha(); every other question accepts one, so selecting two
        // options for another question gives 2 > 1 and returns the message.
        val numeroMaximoOpcoesPermitidas = if (PerguntasQuestionarioDbEnum.QUAIS_REFEICOES_VOCE_FEZ_LONGO_DIA == pergunta) {
            OpcaoTipoPerguntaDbEnum.getRespostasMultiplaEscolha().size
        } else {
            1
        }
        val numeroOpcoesSelecionadas: Int = opcoesSelecionadas.size
        // An empty list passes here, since 0 never exceeds the limit.
        return if (numeroOpcoesSelecionadas > numeroMaximoOpcoesPermitidas) "Número de opções selecionadas incorreto." else null
    }

    fun checkValidadeOpcoesSelecionadas(opcoesSelecionadas: List<OpcaoTipoPerguntaDbEnum>, pergunta: PerguntasQuestionarioDbEnum): String? {
        // containsAll is true for an empty list, so only a selected option outside the question's
        // allowed set yields the message.
        return if (!pergunta.getOpcoesPermitidas().containsAll(opcoesSelecionadas)) "Uma ou mais opções selecionadas são inválidas para essa pergunta." else null
    }
}
