/*
 * Computes an IVCF-20 score from a map of answers and the citizen's age. It returns the total
 * together with the subgroups that added points. calculateIvcf first calls
 * calculatePerguntasIndividuais, which scores each question found in the private table. It then
 * adds points for the age band and for three question groups, each of which scores at most once.
 * The helper returns a mutable subgroup set, which calculateIvcf extends and then orders by enum
 * ordinal.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.util

import br.gov.bradebex.esus.model.res.enums.IvcfPerguntaDbEnum
import br.gov.bradebex.esus.model.res.enums.IvcfPerguntaDbEnum.*
import br.gov.bradebex.esus.model.res.enums.IvcfSubgrupoPerguntaEnum
import br.ufsc.bridge.pec.backend.util.notNull

class IvcfUtil {

    companion object {
        // Pontuação somada quando a resposta da pergunta é igual a defaultResult
        private val ivcfCalculationMap = mapOf(
            PERCEPCAO_SAUDE_PERGUNTA_1 to IvcfCalculationDto(defaultResult = false, amountToAdd = 1),

            AVD_BASICA_PERGUNTA_1 to IvcfCalculationDto(defaultResult = true, amountToAdd = 6),

            COGNICAO_PERGUNTA_1 to IvcfCalculationDto(defaultResult = true, amountToAdd = 1),
            COGNICAO_PERGUNTA_2 to IvcfCalculationDto(defaultResult = true, amountToAdd = 1),
            COGNICAO_PERGUNTA_3 to IvcfCalculationDto(defaultResult = true, amountToAdd = 2),

            HUMOR_PERGUNTA_1 to IvcfCalculationDto(defaultResult = true, amountToAdd = 2),
            HUMOR_PERGUNTA_2 to IvcfCalculationDto(defaultResult = true, amountToAdd = 2),

            ALCANCE_PREENSAO_PINCA_PERGUNTA_1 to IvcfCalculationDto(defaultResult = true, amountToAdd = 1),
            ALCANCE_PREENSAO_PINCA_PERGUNTA_2 to IvcfCalculationDto(defaultResult = true, amountToAdd = 1),

            MARCHA_PERGUNTA_1 to IvcfCalculationDto(defaultResult = true, amountToAdd = 2),
            MARCHA_PERGUNTA_2 to IvcfCalculationDto(defaultResult = true, amountToAdd = 2),

            CONTINENCIA_PERGUNTA_1 to IvcfCalculationDto(defaultResult = true, amountToAdd = 2),

            VISAO_PERGUNTA_1 to IvcfCalculationDto(defaultResult = true, amountToAdd = 2),
            AUDICAO_PERGUNTA_1 to IvcfCalculationDto(defaultResult = true, amountToAdd = 2),
        )

        /**
         * Example: a citizen aged 80 with AVD_BASICA_PERGUNTA_1 and HUMOR_PERGUNTA_1 true, and
         * every other answer scoring nothing, gets 6 + 2 from the table plus 1 for age, for a
         * total of 9.
         */
        fun calculateIvcf(
            ivcfMap: Map<IvcfPerguntaDbEnum, Boolean>,
            idadeCidadaoEmAnos: Long,
        ): Pair<Int, Set<IvcfSubgrupoPerguntaEnum>> {
            // An empty map throws instead of scoring zero. A partial map is accepted, and absent
            // questions add nothing.
            if (ivcfMap.isEmpty()) throw RuntimeException("Erro ao calcular ivcf.")

            val (perguntasIvcfResult, subgruposComPerguntasIvcfList) = this.calculatePerguntasIndividuais(ivcfMap)

            var resultadoIvcf = perguntasIvcfResult
            val subgruposIvcf = subgruposComPerguntasIvcfList

            // Idade
            if (idadeCidadaoEmAnos >= 75 && idadeCidadaoEmAnos < 85) {
                // Ages 75 to 84 add 1 and ages 85 or more add 3. Under 75 adds nothing and leaves
                // IDADE out of the set.
                resultadoIvcf += 1
                subgruposIvcf.add(IvcfSubgrupoPerguntaEnum.IDADE)

            } else if (idadeCidadaoEmAnos >= 85) {
                resultadoIvcf += 3
                subgruposIvcf.add(IvcfSubgrupoPerguntaEnum.IDADE)
            }

            // AVD
            if (
                ivcfMap[AVD_INSTRUMENTAL_PERGUNTA_1] == true
                || ivcfMap[AVD_INSTRUMENTAL_PERGUNTA_2] == true
                || ivcfMap[AVD_INSTRUMENTAL_PERGUNTA_3] == true
            ) {
                // Adds 4 once however many of the three answers are true. A missing key is not
                // equal to true, so it scores nothing.
                resultadoIvcf += 4
                subgruposIvcf.add(IvcfSubgrupoPerguntaEnum.AVD_INSTRUMENTAL)
            }

            // Capacidade Aeróbica e Muscular
            if (
                ivcfMap[CAPACIDADE_PERGUNTA_1] == true
                || ivcfMap[CAPACIDADE_PERGUNTA_3] == true
                || ivcfMap[CAPACIDADE_PERGUNTA_4] == true
                || ivcfMap[CAPACIDADE_PERGUNTA_5] == true
            ) {
                // Any of questions 1, 3, 4 or 5 being true adds 2 once. CAPACIDADE_PERGUNTA_2
                // plays no part.
                resultadoIvcf += 2
                subgruposIvcf.add(IvcfSubgrupoPerguntaEnum.CAPACIDADE_AEROBICA_MUSCULAR)
            }

            // Multicomorbidade
            if (
                ivcfMap[COMORBIDADE_PERGUNTA_1] == true
                || ivcfMap[COMORBIDADE_PERGUNTA_2] == true
                || ivcfMap[COMORBIDADE_PERGUNTA_3] == true
            ) {
                resultadoIvcf += 4;
                subgruposIvcf.add(IvcfSubgrupoPerguntaEnum.COMORBIDADE_MULTIPLA);
            }

            // Kotlin's toSet keeps the sorted order, so callers see subgroups in enum declaration
            // order whatever order they were added in.
            return Pair(resultadoIvcf, subgruposIvcf.sortedBy { it.ordinal }.toSet())
        }

        private fun calculatePerguntasIndividuais(
            ivcfMap: Map<IvcfPerguntaDbEnum, Boolean>,
        ): Pair<Int, MutableSet<IvcfSubgrupoPerguntaEnum>> {
            val subgrupos = mutableSetOf<IvcfSubgrupoPerguntaEnum>()
            var resultado = 0

            // An answer scores only when it equals defaultResult. Several questions of one
            // subgroup each add their points, but the subgroup is recorded once.
            for (currEntry in ivcfMap) {
                notNull(ivcfCalculationMap[currEntry.key]) { value ->
                    if (currEntry.value != null && currEntry.value == value.defaultResult) {
                        resultado += value.amountToAdd;
                        subgrupos.add(currEntry.key.subgrupo)
                    }
                }
            }

            return Pair(resultado, subgrupos)
        }

        private class IvcfCalculationDto(val defaultResult: Boolean, val amountToAdd: Int)
    }
}
