/*
 * Picks the reference measurement for gestational weight gain from a list of measurements,
 * relative to the pregnancy start date. Both public entry points share one selection routine and
 * differ only in which value they pull from a measurement. Only measurements with a readable date
 * and a usable value are ever considered.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common

import br.gov.bradebex.esus.model.res.Medicao
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.MedicaoReferenciaGanhoPesoGestacional
import java.time.LocalDate

object ImpressaoAcompanhamentoPreNatalUtils {
    internal fun selecionarPesoReferencia(
        medicoes: List<Medicao>,
        dataInicioGestacao: LocalDate,
    ): Double? =
        selecionarReferencia(medicoes, dataInicioGestacao) {
            it.valorPeso?.toDoubleOrNull()
        }

    /**
     * Weight and height must both parse from the same measurement, otherwise that measurement is
     * skipped entirely.
     */
    internal fun selecionarMedicaoReferencia(
        medicoes: List<Medicao>,
        dataInicioGestacao: LocalDate,
    ): MedicaoReferenciaGanhoPesoGestacional? =
        selecionarReferencia(medicoes, dataInicioGestacao) {
            val peso = it.valorPeso?.toDoubleOrNull()
            val altura = it.valorAltura?.toDoubleOrNull()
            if (peso != null && altura != null) {
                MedicaoReferenciaGanhoPesoGestacional(peso, altura)
            } else {
                null
            }
        }

    // Prefers the latest measurement in the two months before the pregnancy start,
    // otherwise the earliest one within the first eight weeks of pregnancy.
    private fun <T : Any> selecionarReferencia(
        medicoes: List<Medicao>,
        dataInicioGestacao: LocalDate,
        getValor: (Medicao) -> T?,
    ): T? {
        // Dropping records without a date or value first means an incomplete measurement can never
        // win either window.
        val medicoesComValor =
            medicoes.mapNotNull { medicao ->
                val data = DateUtils.asLocalDate(medicao.dataHorario) ?: return@mapNotNull null
                val valor = getValor(medicao) ?: return@mapNotNull null
                CandidataReferencia(data, valor)
            }

        // The pre-pregnancy window includes its start two months back but excludes the pregnancy
        // start day itself.
        val inicioJanelaPreGestacional = dataInicioGestacao.minusMonths(2)
        medicoesComValor
            .filter { !it.data.isBefore(inicioJanelaPreGestacional) && it.data.isBefore(dataInicioGestacao) }
            .maxByOrNull { it.data }
            ?.let { return it.valor }

        // This window includes both ends, so a measurement on the start day or exactly eight weeks
        // later qualifies.
        val fimJanelaGestacional = dataInicioGestacao.plusWeeks(8)
        medicoesComValor
            .filter { !it.data.isBefore(dataInicioGestacao) && !it.data.isAfter(fimJanelaGestacional) }
            .minByOrNull { it.data }
            ?.let { return it.valor }

        return null
    }

    /**
     * Pairs a measurement's date with its extracted value so both windows filter and order on the
     * date alone.
     */
    private data class CandidataReferencia<T : Any>(
        val data: LocalDate,
        val valor: T,
    )
}
