/*
 * Fills and prunes the timing part of a JSONPath medication-request document from the DTO's dose
 * fields. It also counts fractioned doses and builds a Portuguese duration suffix. The two methods
 * that take a DocumentContext change it in place. The other three only return values and do not
 * touch shared state.
 */
package br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.utils

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.ufsc.bridge.pec.backend.module.rnds.prescricaomedicamento.model.MedicationRequestRndsDto
import br.ufsc.bridge.pec.backend.util.isTrue

import com.jayway.jsonpath.DocumentContext

object MedicationRequestRepmConverterUtils {
    fun deleteFieldsRulesRepm(dto: MedicationRequestRndsDto, json: DocumentContext): DocumentContext? =
        with(dto) {
            // A single dose drops both duration bounds and frequency. The next block excludes
            // single doses, so the two conditions never both apply.
            isTrue(doseUnica == true) {
                json.delete("$.timing.repeat.boundsDuration")
                json.delete("$.timing.repeat.frequency")
            }
            // Continuous use, or no duration unit, leaves the repeat without duration bounds.
            isTrue((usoContinuo == true || unidadeMedidaTempoDuracao == null) && doseUnica != true) {
                json.delete("$.timing.repeat.boundsDuration")
            }
        }

    fun buildPeriodoDiaRepm(dto: MedicationRequestRndsDto, json: DocumentContext) {
        // For FRACIONADO, each non-null morning, afternoon or night quantity adds its code in that
        // fixed order, so morning and night quantities give [MORN, NIGHT]. Otherwise the shift
        // number is mapped through parseTurnoRepm.
        val whens = if (dto.tipoFrequencia == TipoFrequenciaDbEnum.FRACIONADO) {
            listOfNotNull(
                dto.quantidadeDoseManha?.let { "MORN" },
                dto.quantidadeDoseTarde?.let { "AFT" },
                dto.quantidadeDoseNoite?.let { "NIGHT" },
            )
        } else {
            dto.turno?.let { listOf(parseTurnoRepm(it)) }
        }
        // A null or empty list removes the "when" key instead of writing an empty array.
        if (whens.isNullOrEmpty()) {
            json.delete("$.timing.repeat.when")
        } else {
            json.set("$.timing.repeat.when", whens)
        }
    }

    /**
     * Counts the non-null period quantities, from 0 to 3; morning and afternoon set gives 2.
     */
    fun calculateFrequencyTipoFracionadoRepm(dto: MedicationRequestRndsDto): Int =
        listOf(dto.quantidadeDoseManha, dto.quantidadeDoseTarde, dto.quantidadeDoseNoite)
            .count { it != null }

    fun parseTurnoRepm(tipoTurno: Int?): String? =
        when (tipoTurno) {
            1 -> "MORN"
            2 -> "AFT"
            3 -> "NIGHT"
            else -> null
        }

    /**
     * The arguments (2, "WK") give ", durante 2 semanas", since the unit match ignores case. The
     * inner return "" leaves the whole function, so an unknown unit drops the ", durante " prefix
     * as well.
     */
    fun parseDurationText(quantidadeDuracao: Int?, unidadeDuracao: String?): String {
        return if (quantidadeDuracao != null && unidadeDuracao != null) {
            ", durante " +
                when (unidadeDuracao.lowercase()) {
                    "d" -> "${quantidadeDuracao} ${if (quantidadeDuracao == 1) "dia" else "dias"}"
                    "mo" -> "${quantidadeDuracao} ${if (quantidadeDuracao == 1) "mês" else "meses"}"
                    "wk" -> "${quantidadeDuracao} ${if (quantidadeDuracao == 1) "semana" else "semanas"}"
                    else -> return ""
                }
        } else {
            ""
        }
    }
}
