/*
 * Helpers for child development: an age-to-days formula, checks for whether submitted evaluations
 * differ from earlier ones, and a birth-to-visit period.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.util

import br.gov.bradebex.esus.model.res.neuro.NeuroStatusAvaliacaoDbEnum
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.AvaliacaoDesenvolvimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.MarcoDesenvolvimentoDto

import java.time.Instant
import java.time.Period
import java.time.ZoneId

fun getIdadeEmDiasNormalizada(anos: Int?, meses: Int?): Int {
    // Null years or months count as 0, and every month counts as 31 days; 0 years and 6 months
    // gives 186.
    return ((anos ?: 0) * 12 + (meses ?: 0)) * 31
}

fun hasAvaliacaoChanged(
    input: List<AvaliacaoDesenvolvimentoInput>,
    avaliacaoAnteriorMap: Map<Long, NeuroStatusAvaliacaoDbEnum?>
): Boolean {
    // An id missing from the map reads as null, so a new item counts as changed unless its status
    // is also null.
    return input.any { avaliacaoAnteriorMap[it.id] != it.status }
}

fun hasMarcoChanged(
    input: List<AvaliacaoDesenvolvimentoInput>,
    avaliacaoAnteriorMap: Map<Long, MarcoDesenvolvimentoDto>
): Boolean {
    return input.any { item ->
        val avaliacaoAnterior = avaliacaoAnteriorMap[item.id]
        // With no earlier entry, each safe call gives null, so the item counts as changed if any
        // of its three fields is non-null.
        avaliacaoAnterior?.status != item.status
                || avaliacaoAnterior?.alcancadoComAnos != item.alcancadoComAnos
                || avaliacaoAnterior?.alcancadoComMeses != item.alcancadoComMeses
    }
}

/**
 * Both instants become dates in the JVM default time zone, so the date near midnight depends on
 * the server's zone; note that dataAtendimento comes first as an argument but is the end date.
 */
fun periodBetweenNascimentoAtendimento(dataAtendimento: Instant, dataNascimento: Instant): Period {
    return Period.between(
        dataNascimento.atZone(ZoneId.systemDefault()).toLocalDate(),
        dataAtendimento.atZone(ZoneId.systemDefault()).toLocalDate()
    )
}
