/*
 * Validates the mammography answers of a cancer screening form sent with an individual attendance.
 * `validate` runs a fixed series of checks over the same answer list, and each check adds field
 * errors to one shared `Validator` built from that list, which is then returned. No check stops
 * the ones after it, so a single request can collect several errors. Answers are found by their
 * question enum, and most checks compare a gate answer ("did it happen?") with whether its
 * dependent answers are present. The request-date check also reads the citizen's birth date from
 * the attendance data.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.validator

import br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaDbEnum
import br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum
import br.gov.bradebex.esus.model.res.enums.RastreioCancerTipoPerguntaEnum
import br.gov.bradebex.esus.model.res.rastreiocancer.model.RastreioCancerInputDto
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model.SalvarAtendimentoIndividualValidatorDto
import br.ufsc.bridge.pec.backend.validation.PecRules
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

@Component
class RastreioCancerInputMamografiaValidator {

    @SuppressWarnings("LongMethod", "CyclomaticComplexMethod")
    fun validate(
        input: List<RastreioCancerInputDto>,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
    ): Validator<List<RastreioCancerInputDto>> {
        // The helpers return nothing and never read the errors already recorded, so this order
        // only sets the order in which errors are added.
        val errors = Validator.of(input)

        validateObrigatorias(input, errors)

        validateTiposRespostas(input, errors)

        validatePerguntaOpcao(input, errors)

        validateNodulo(input, errors)

        validateFezMamografia(input, errors)

        validateFezCirurgia(input, errors)

        validateTipoMamografia(input, errors)

        validateFezRadioterapia(input, errors)

        validateDataSolicitacao(input, infoAtendimento, errors)

        return errors
    }

    private fun validateNodulo(
        input: List<RastreioCancerInputDto>,
        errors: Validator<List<RastreioCancerInputDto>>
    ) {
        // `find` takes the first answer for the question, so any later duplicate is ignored. If
        // the answer is missing or its `opcoes` is null, nothing is checked.
        val nodulo = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_01_01 }
        nodulo?.opcoes?.apply {
            // "No" cannot be chosen together with a breast side. For example, [NAO,
            // SIM_MAMA_DIREITA] is rejected, while [SIM_MAMA_DIREITA, SIM_MAMA_ESQUERDA] passes.
            if (contains(RastreioCancerPerguntaOpcaoEnum.NAO) &&
                (contains(RastreioCancerPerguntaOpcaoEnum.SIM_MAMA_DIREITA) || contains(RastreioCancerPerguntaOpcaoEnum.SIM_MAMA_ESQUERDA))
            ) {
                // Every consistency rule reports the same generic message on `opcoes`, so the
                // message does not show which rule failed.
                errors.fieldError(
                    RastreioCancerInputDto::opcoes,
                    "Existem campos preenchidos de forma incorreta."
                )
            }
        }
    }

    private fun validateFezMamografia(
        input: List<RastreioCancerInputDto>,
        errors: Validator<List<RastreioCancerInputDto>>
    ) {
        // Only the first option is read. Requiring exactly one option on single-choice questions
        // is left to `validateTiposRespostas`.
        val fezMamografia = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_01_04 }
            ?.opcoes?.firstOrNull()
        val quandoFezUltima = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_01_05 }

        // The follow-up answer must be present exactly when the gate is SIM. SIM without 01_05
        // fails, NAO or a missing 01_04 together with 01_05 fails, and both missing passes.
        if ((fezMamografia == RastreioCancerPerguntaOpcaoEnum.SIM && quandoFezUltima == null) ||
            fezMamografia != RastreioCancerPerguntaOpcaoEnum.SIM && quandoFezUltima != null
        ) {
            errors.fieldError(
                RastreioCancerInputDto::opcoes,
                "Existem campos preenchidos de forma incorreta."
            )
        }
    }

    private fun validateFezCirurgia(
        input: List<RastreioCancerInputDto>,
        errors: Validator<List<RastreioCancerInputDto>>
    ) {
        val fezCirurgia = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_01_09 }
            ?.opcoes?.firstOrNull()
        // A surgery answer counts only when its `descricao` is non-null, so an entry with a null
        // description is treated as no surgery.
        val cirurgias = input.filter {
            RastreioCancerPerguntaDbEnum.PERGUNTAS_MAMO_02_CIRURGIAS.contains(it.pergunta) && it.descricao != null
        }

        // This is the same pairing rule as for the mammography date: SIM needs at least one
        // surgery, and anything else must have none.
        if ((fezCirurgia == RastreioCancerPerguntaOpcaoEnum.SIM && cirurgias.isEmpty()) ||
            fezCirurgia != RastreioCancerPerguntaOpcaoEnum.SIM && cirurgias.isNotEmpty()
        ) {
            errors.fieldError(
                RastreioCancerInputDto::opcoes,
                "Existem campos preenchidos de forma incorreta."
            )
        }
    }

    private fun validateTipoMamografia(
        input: List<RastreioCancerInputDto>,
        errors: Validator<List<RastreioCancerInputDto>>
    ) {
        val tipoMamografia = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_03_01 }
            ?.opcoes?.firstOrNull()
        val respostaRastreamento = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_03_02 }
        // Any answer to a diagnostic-data question counts, whatever its content.
        val possuiDadosDiagnostico = input.any { RastreioCancerPerguntaDbEnum.PERGUNTAS_MAMO_DADOS_DIAGNOSTICO.contains(it.pergunta) }

        // A RASTREAMENTO type forbids diagnostic data, and any other non-null type forbids the
        // 03_02 answer. When no type is given, neither rule applies.
        if ((tipoMamografia == RastreioCancerPerguntaOpcaoEnum.RASTREAMENTO && possuiDadosDiagnostico) ||
            tipoMamografia != RastreioCancerPerguntaOpcaoEnum.RASTREAMENTO && tipoMamografia != null && respostaRastreamento != null
        ) {
            errors.fieldError(
                RastreioCancerInputDto::opcoes,
                "Existem campos preenchidos de forma incorreta."
            )
        }
    }

    @SuppressWarnings("NestedBlockDepth")
    private fun validateFezRadioterapia(
        input: List<RastreioCancerInputDto>,
        errors: Validator<List<RastreioCancerInputDto>>
    ) {
        val fezRadioterapia = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_01_06 }
            ?.opcoes?.firstOrNull()
        val localizacao = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_01_10 }
            ?.opcoes?.firstOrNull()
        val anoDireita = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_01_07 }
        val anoEsquerda = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_01_08 }

        // These are the dependent answers for the radiotherapy gate. Any one of them being present
        // counts as an answer.
        val temRespostaRadiografia = localizacao != null || anoDireita != null || anoEsquerda != null

        if (fezRadioterapia == RastreioCancerPerguntaOpcaoEnum.SIM) {
            if (localizacao == null) {
                errors.fieldError(
                    RastreioCancerInputDto::opcoes,
                    "Existem campos preenchidos de forma incorreta."
                )
            } else {
                // Each side's year is required if and only if the location covers that side. For
                // example, ESQUERDA gives exigeDireita=false and exigeEsquerda=true, so a
                // right-side year is an error and a missing left year is an error. AMBAS requires
                // both years.
                val exigeDireita = localizacao == RastreioCancerPerguntaOpcaoEnum.DIREITA ||
                    localizacao == RastreioCancerPerguntaOpcaoEnum.AMBAS
                val exigeEsquerda = localizacao == RastreioCancerPerguntaOpcaoEnum.ESQUERDA ||
                    localizacao == RastreioCancerPerguntaOpcaoEnum.AMBAS

                val erroDireita = (exigeDireita && anoDireita == null) || (!exigeDireita && anoDireita != null)
                val erroEsquerda = (exigeEsquerda && anoEsquerda == null) || (!exigeEsquerda && anoEsquerda != null)

                // The two sides share one error, so a mismatch on both sides still adds only one
                // entry.
                if (erroDireita || erroEsquerda) {
                    errors.fieldError(
                        RastreioCancerInputDto::opcoes,
                        "Existem campos preenchidos de forma incorreta."
                    )
                }
            }
        } else if (temRespostaRadiografia) {
            // The gate is not SIM, or is missing, yet a location or year was sent.
            errors.fieldError(
                RastreioCancerInputDto::opcoes,
                "Existem campos preenchidos de forma incorreta."
            )
        }
    }

    private fun validateObrigatorias(
        input: List<RastreioCancerInputDto>,
        errors: Validator<List<RastreioCancerInputDto>>
    ) {
        // Answers are reduced to a set of questions, so duplicates collapse. Extra questions
        // outside the required set are allowed.
        val perguntas = input.map { it.pergunta }.toSet()
        if (!perguntas.containsAll(RastreioCancerPerguntaDbEnum.PERGUNTAS_MAMO_OBRIGATORIAS)) {
            errors.fieldError(
                RastreioCancerInputDto::pergunta,
                "Existem campos preenchidos de forma incorreta."
            )
        }
    }

    private fun validateDataSolicitacao(
        input: List<RastreioCancerInputDto>,
        infoAtendimento: SalvarAtendimentoIndividualValidatorDto,
        errors: Validator<List<RastreioCancerInputDto>>
    ) {
        // Nothing is checked when the question is absent or its date is null. A null date on a
        // DATA question is already reported by `validateTiposRespostas`.
        val dataSolicitacao = input.find { it.pergunta == RastreioCancerPerguntaDbEnum.PERGUNTA_MAMO_09_01 }?.data ?: return

        // The non-null assertion throws if the attendance has no birth date, which aborts
        // validation instead of recording a field error.
        val dataNascimento = DateUtils.asLocalDate(infoAtendimento.dataNascimentoCidadao)!!
        val afterRule = PecRules.after(dataNascimento, true, "Deve ser posterior à data de nascimento do cidadão.")
        // The two rules run independently, so one date can add two errors to the `data` field.
        afterRule.validate(dataSolicitacao)?.let { fieldError ->
            errors.fieldError(RastreioCancerInputDto::data, fieldError)
        }
        PecRules.beforeToday.validate(dataSolicitacao)?.let { fieldError ->
            errors.fieldError(RastreioCancerInputDto::data, fieldError)
        }
    }

    /**
     * Each answer is checked only against the field its question type uses. The other fields of
     * that answer are not inspected here.
     */
    private fun validateTiposRespostas(input: List<RastreioCancerInputDto>, errors: Validator<List<RastreioCancerInputDto>>) {
        input.forEach { resposta ->
            when (resposta.pergunta.tipoPerguntaEnum) {
                RastreioCancerTipoPerguntaEnum.OPCAO -> {
                    // The `!!` is reached only after `isNullOrEmpty` has failed, so `opcoes` is
                    // non-null there. For example, two options on a single-choice question fail,
                    // while two options on a multiple-choice question pass.
                    if (resposta.opcoes.isNullOrEmpty() ||
                        (
                            RastreioCancerPerguntaDbEnum.PERGUNTAS_MAMO_ESCOLHA_UNICA.contains(resposta.pergunta) &&
                                resposta.opcoes!!.size != 1
                            )
                    ) {
                        // An error is added for each failing answer, so three bad answers record
                        // three entries.
                        errors.fieldError(RastreioCancerInputDto::opcoes, "Existem campos preenchidos de forma incorreta.")
                    }
                }
                // A DATA question must carry a date. Whether that date is reasonable is checked
                // only for 09_01, in `validateDataSolicitacao`.
                RastreioCancerTipoPerguntaEnum.DATA -> {
                    if (resposta.data == null) {
                        errors.fieldError(RastreioCancerInputDto::data, "Existem campos preenchidos de forma incorreta.")
                    }
                }
                // A blank text such as "  " fails the same way as a null text.
                RastreioCancerTipoPerguntaEnum.TEXTO -> {
                    if (resposta.descricao.isNullOrBlank()) {
                        errors.fieldError(RastreioCancerInputDto::descricao, "Existem campos preenchidos de forma incorreta.")
                    }
                }
            }
        }
    }

    private fun validatePerguntaOpcao(input: List<RastreioCancerInputDto>, errors: Validator<List<RastreioCancerInputDto>>) {
        input.forEach { resposta ->
            if (resposta.pergunta.tipoPerguntaEnum == RastreioCancerTipoPerguntaEnum.OPCAO && !resposta.opcoes.isNullOrEmpty()) {
                // Questions with no entry in the map have no restriction on their options.
                val opcoesValidas = RastreioCancerPerguntaDbEnum.OPCOES_VALIDAS_POR_PERGUNTA_MAMOGRAFIA[resposta.pergunta]
                // A single option outside the allowed set rejects the whole answer. For example,
                // [SIM, DIREITA] fails when only SIM and NAO are allowed.
                if (opcoesValidas != null && resposta.opcoes?.any { it !in opcoesValidas } == true) {
                    errors.fieldError(RastreioCancerInputDto::opcoes, "Existem campos preenchidos de forma incorreta.")
                }
            }
        }
    }
}
