/*
 * Classifies weight gain during pregnancy against percentile bands chosen from a reference body
 * mass index. calcular parses the current weight and works out the gestational week from the
 * pregnancy start date and the weight's date. It computes the gain over the reference weight
 * rounded to two decimals, then hands the rounded BMI, the week and the gain to classificar.
 * classificar picks one of four Percentis tables by BMI range, maps the week to a column and
 * returns the first band whose bound the gain does not exceed. The tables are immutable and the
 * object keeps no other state, so calls are independent.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.CampoMedicao
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.GanhoPesoGestacionalCalculado
import br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model.MedicaoReferenciaGanhoPesoGestacional
import br.ufsc.bridge.pec.backend.module.medicao.util.MedicaoUtil
import br.ufsc.bridge.pec.backend.util.format
import java.math.RoundingMode
import java.time.LocalDate

object GanhoPesoGestacionalCalculator {

    /**
     * Week that column 0 of every bound array stands for; with 31 columns per array, the tables
     * cover weeks 10 through 40.
     */
    private const val PRIMEIRA_SEMANA = 10

    /**
     * Shared labels: every table starts with ABAIXO_DE_P10 and ends with P50_P90 and ACIMA_DE_P90,
     * while the middle bands differ per table.
     */
    private const val ABAIXO_DE_P10 = "Abaixo de P10"
    private const val P50_P90 = "P50-P90"
    private const val ACIMA_DE_P90 = "Acima de P90"

    /**
     * Table for a reference BMI below 18.5. Each of the five arrays is the upper bound of the
     * label at the same position for weeks 10 to 40, so the sixth label is reached only when the
     * gain exceeds every bound.
     */
    private val BAIXO_PESO =
        Percentis(
            listOf(
                ABAIXO_DE_P10,
                "P10-P18",
                "P18-P34",
                "P34-P50",
                P50_P90,
                ACIMA_DE_P90,
            ),
            listOf(
                doubleArrayOf(
                    -1.52, -1.24, -0.96, -0.68, -0.38, -0.08, 0.24, 0.58, 0.93, 1.3, 1.68, 2.07,
                    2.46, 2.86, 3.24, 3.61, 3.98, 4.33, 4.67, 5.01, 5.33, 5.64, 5.94, 6.22, 6.49,
                    6.74, 6.98, 7.20, 7.43, 7.64, 7.85,
                ),
                doubleArrayOf(
                    -0.73, -0.43, -0.14, 0.17, 0.48, 0.81, 1.15, 1.51, 1.89, 2.28, 2.69, 3.11, 3.54,
                    3.96, 4.38, 4.79, 5.19, 5.58, 5.96, 6.34, 6.70, 7.06, 7.40, 7.73, 8.05, 8.35,
                    8.64, 8.92, 9.19, 9.47, 9.74,
                ),
                doubleArrayOf(
                    0.26, 0.58, 0.91, 1.24, 1.58, 1.94, 2.31, 2.71, 3.12, 3.56, 4.01, 4.47, 4.94,
                    5.41, 5.87, 6.33, 6.78, 7.22, 7.66, 8.08, 8.50, 8.91, 9.31, 9.69, 10.07, 10.43,
                    10.78, 11.13, 11.47, 11.82, 12.16,
                ),
                doubleArrayOf(
                    1.09, 1.43, 1.78, 2.14, 2.50, 2.89, 3.29, 3.71, 4.16, 4.63, 5.11, 5.61, 6.11,
                    6.62, 7.13, 7.62, 8.11, 8.59, 9.06, 9.53, 9.99, 10.44, 10.88, 11.31, 11.72,
                    12.13, 12.52, 12.91, 13.30, 13.69, 14.09,
                ),
                doubleArrayOf(
                    5.44, 5.87, 6.30, 6.75, 7.20, 7.68, 8.16, 8.68, 9.21, 9.77, 10.35, 10.94, 11.54,
                    12.14, 12.73, 13.32, 13.89, 14.45, 15.01, 15.56, 16.10, 16.63, 17.15, 17.66,
                    18.15, 18.63, 19.10, 19.56, 20.03, 20.49, 20.96,
                ),
            ),
        )

    /**
     * Table for a BMI from 18.5 up to below 25; it has one fewer middle band, so four bound arrays
     * and five labels.
     */
    private val EUTROFIA =
        Percentis(
            listOf(
                ABAIXO_DE_P10,
                "P10-P34",
                "P34-P50",
                P50_P90,
                ACIMA_DE_P90,
            ),
            listOf(
                doubleArrayOf(
                    -2.36, -2.19, -2.00, -1.80, -1.58, -1.34, -1.06, -0.75, -0.41, -0.04, 0.36, 0.77,
                    1.18, 1.58, 1.97, 2.35, 2.71, 3.07, 3.42, 3.76, 4.10, 4.45, 4.80, 5.17, 5.54,
                    5.92, 6.29, 6.66, 7.03, 7.40, 7.79,
                ),
                doubleArrayOf(
                    0.01, 0.21, 0.42, 0.65, 0.90, 1.17, 1.49, 1.84, 2.24, 2.67, 3.13, 3.60, 4.07,
                    4.54, 4.99, 5.44, 5.86, 6.28, 6.70, 7.11, 7.51, 7.92, 8.34, 8.78, 9.23, 9.68,
                    10.13, 10.58, 11.03, 11.49, 11.95,
                ),
                doubleArrayOf(
                    1.01, 1.22, 1.45, 1.69, 1.96, 2.26, 2.59, 2.97, 3.39, 3.85, 4.34, 4.84, 5.35,
                    5.84, 6.33, 6.80, 7.26, 7.71, 8.16, 8.60, 9.03, 9.47, 9.93, 10.40, 10.88, 11.37,
                    11.86, 12.34, 12.83, 13.33, 13.83,
                ),
                doubleArrayOf(
                    5.15, 5.39, 5.64, 5.92, 6.23, 6.58, 6.97, 7.42, 7.92, 8.47, 9.04, 9.64, 10.24,
                    10.83, 11.41, 11.98, 12.53, 13.07, 13.61, 14.14, 14.66, 15.19, 15.75, 16.32,
                    16.90, 17.50, 18.09, 18.68, 19.28, 19.89, 20.50,
                ),
            ),
        )

    /**
     * Table for a BMI from 25 up to below 30; its early-week bounds are negative, so at week 10 a
     * loss of 1.5 still falls in "P18-P27".
     */
    private val SOBREPESO =
        Percentis(
            listOf(
                ABAIXO_DE_P10,
                "P10-P18",
                "P18-P27",
                "P27-P50",
                P50_P90,
                ACIMA_DE_P90,
            ),
            listOf(
                doubleArrayOf(
                    -3.97, -3.77, -3.56, -3.34, -3.12, -2.89, -2.66, -2.42, -2.18, -1.93, -1.67,
                    -1.41, -1.14, -0.87, -0.59, -0.30, 0.00, 0.30, 0.61, 0.92, 1.24, 1.57, 1.91,
                    2.25, 2.60, 2.96, 3.33, 3.70, 4.09, 4.47, 4.87,
                ),
                doubleArrayOf(
                    -2.31, -2.08, -1.84, -1.61, -1.36, -1.11, -0.86, -0.60, -0.34, -0.07, 0.21, 0.49,
                    0.78, 1.07, 1.37, 1.68, 1.99, 2.31, 2.64, 2.97, 3.31, 3.66, 4.02, 4.39, 4.77,
                    5.15, 5.54, 5.94, 6.35, 6.77, 7.20,
                ),
                doubleArrayOf(
                    -1.28, -1.03, -0.77, -0.51, -0.24, 0.03, 0.31, 0.59, 0.88, 1.18, 1.48, 1.78,
                    2.09, 2.41, 2.73, 3.06, 3.39, 3.74, 4.09, 4.44, 4.81, 5.18, 5.56, 5.95, 6.35,
                    6.75, 7.17, 7.59, 8.03, 8.47, 8.92,
                ),
                doubleArrayOf(
                    0.11, 0.43, 0.74, 1.07, 1.40, 1.73, 2.07, 2.42, 2.77, 3.13, 3.49, 3.86, 4.24,
                    4.62, 5.01, 5.40, 5.80, 6.21, 6.62, 7.04, 7.47, 7.90, 8.34, 8.78, 9.23, 9.69,
                    10.16, 10.63, 11.11, 11.60, 12.09,
                ),
                doubleArrayOf(
                    4.16, 4.58, 5.00, 5.43, 5.86, 6.30, 6.74, 7.19, 7.65, 8.11, 8.58, 9.06, 9.54,
                    10.03, 10.53, 11.03, 11.53, 12.04, 12.56, 13.08, 13.61, 14.14, 14.68, 15.22,
                    15.77, 16.33, 16.89, 17.47, 18.05, 18.63, 19.23,
                ),
            ),
        )

    /**
     * Table for a BMI of 30 and above. Its lowest bound dips from -5.23 to -5.30 before rising, so
     * values are not ascending across weeks, only from one array to the next within a week.
     */
    private val OBESIDADE =
        Percentis(
            listOf(
                ABAIXO_DE_P10,
                "P10-P27",
                "P27-P38",
                "P38-P50",
                P50_P90,
                ACIMA_DE_P90,
            ),
            listOf(
                doubleArrayOf(
                    -5.23, -5.27, -5.29, -5.30, -5.28, -5.24, -5.17, -5.08, -4.97, -4.83, -4.67,
                    -4.49, -4.28, -4.06, -3.83, -3.58, -3.32, -3.06, -2.78, -2.51, -2.23, -1.95,
                    -1.68, -1.39, -1.12, -0.83, -0.55, -0.27, 0.01, 0.30, 0.58,
                ),
                doubleArrayOf(
                    -1.77, -1.74, -1.70, -1.65, -1.59, -1.51, -1.42, -1.30, -1.16, -1.00, -0.81,
                    -0.60, -0.37, -0.11, 0.16, 0.45, 0.75, 1.06, 1.38, 1.70, 2.02, 2.34, 2.67, 2.99,
                    3.31, 3.64, 3.96, 4.29, 4.61, 4.94, 5.27,
                ),
                doubleArrayOf(
                    -0.75, -0.66, -0.56, -0.46, -0.35, -0.23, -0.09, 0.07, 0.25, 0.45, 0.66, 0.90,
                    1.16, 1.44, 1.73, 2.04, 2.36, 2.69, 3.02, 3.35, 3.69, 4.03, 4.36, 4.70, 5.05,
                    5.39, 5.74, 6.09, 6.44, 6.79, 7.15,
                ),
                doubleArrayOf(
                    0.01, 0.17, 0.34, 0.51, 0.68, 0.87, 1.07, 1.28, 1.51, 1.75, 2.01, 2.29, 2.58,
                    2.89, 3.20, 3.53, 3.86, 4.20, 4.54, 4.88, 5.23, 5.58, 5.93, 6.28, 6.64, 7.00,
                    7.37, 7.75, 8.13, 8.52, 8.91,
                ),
                doubleArrayOf(
                    5.10, 5.44, 5.77, 6.09, 6.42, 6.75, 7.09, 7.44, 7.79, 8.17, 8.56, 8.96, 9.38,
                    9.80, 10.24, 10.68, 11.13, 11.58, 12.03, 12.48, 12.94, 13.40, 13.87, 14.34,
                    14.83, 15.33, 15.84, 16.36, 16.90, 17.44, 17.99,
                ),
            ),
        )

    /**
     * Returns null when any argument is null, the weight text is not a number, the BMI cannot be
     * computed, or the weight date cannot be converted or compared. Otherwise the result holds the
     * rounded gain, the band (itself possibly null) and the weight's original date object.
     */
    fun calcular(
        pesoAtual: CampoMedicao<String>?,
        referencia: MedicaoReferenciaGanhoPesoGestacional?,
        dataInicioGestacao: LocalDate?,
    ): GanhoPesoGestacionalCalculado? {
        if (pesoAtual == null || referencia == null || dataInicioGestacao == null) return null

        val pesoAtualNumerico = pesoAtual.valor.toDoubleOrNull() ?: return null
        val imc = MedicaoUtil.imc(referencia.peso, referencia.altura) ?: return null
        // The BMI is rounded to two decimals HALF_UP before classification, so 24.996 becomes 25.0
        // and lands in the SOBREPESO table rather than EUTROFIA.
        val imcReferencia = imc.toBigDecimal().setScale(2, RoundingMode.HALF_UP).toDouble()
        val dataPeso = pesoAtual.data ?: return null
        val dataPesoAtual = DateUtils.asLocalDate(dataPeso) ?: return null
        val diasGestacao = DateUtils.daysBetweenLocalDates(dataInicioGestacao, dataPesoAtual) ?: return null
        // Semanas completas, arredondando para cima a partir de 4 dias restantes
        val semana = diasGestacao.toInt() / 7 + if ((diasGestacao.toInt() % 7) >= 4) 1 else 0
        val ganhoPeso = pesoAtualNumerico - referencia.peso
        // The absolute value is rounded so that HALF_UP moves losses and gains alike away from
        // zero; a null from format aborts the whole calculation with null.
        val magnitude = (kotlin.math.abs(ganhoPeso)).format("0.00", RoundingMode.HALF_UP) ?: return null
        // The minus sign is added only when the raw gain is below -0.005, so -0.004 rounds to
        // "0.00" and stays unsigned instead of "-0.00", while -1.236 becomes "-1.24".
        val ganhoPesoFormatado = if (ganhoPeso < -0.005) "-$magnitude" else magnitude
        val ganhoPesoArredondado = ganhoPesoFormatado.replace(',', '.').toDouble()

        return GanhoPesoGestacionalCalculado(
            ganhoPesoArredondado,
            classificar(imcReferencia, semana, ganhoPesoArredondado),
            dataPeso,
        )
    }

    /**
     * Returns null when the week has no column in the table, for example week 9 or week 41.
     */
    private fun classificar(
        imcReferencia: Double,
        semana: Int,
        ganhoPeso: Double,
    ): String? {
        // The BMI ranges are below 18.5, 18.5 up to 25, 25 up to 30, and 30 or more; each is
        // half-open, so a boundary value belongs to the higher range.
        val percentis =
            when {
                imcReferencia < 18.5 -> BAIXO_PESO
                imcReferencia < 25.0 -> EUTROFIA
                imcReferencia < 30.0 -> SOBREPESO
                else -> OBESIDADE
            }

        val indiceSemana = semana - PRIMEIRA_SEMANA
        // Only the first array's length is checked; every array in these tables has 31 entries, so
        // weeks below 10 or above 40 yield no band.
        if (indiceSemana !in percentis.limites.first().indices) return null

        // Bounds are inclusive: the gain takes the label of the first array whose value for that
        // week is greater than or equal to it. In EUTROFIA at week 20 (column 10) the bounds are
        // 0.36, 3.13, 4.34 and 9.04, so a gain of 4.0 gives "P34-P50" and exactly 3.13 gives
        // "P10-P34".
        val indiceLimite = percentis.limites.indexOfFirst { ganhoPeso <= it[indiceSemana] }
        return if (indiceLimite == -1) {
            // A gain above every bound, such as 9.5 at week 20 in EUTROFIA, matches no array and
            // gets the extra last label.
            percentis.faixas.last()
        } else {
            percentis.faixas[indiceLimite]
        }
    }

    /**
     * Pairs band labels with upper-bound arrays by position; faixas must hold exactly one more
     * entry than limites, the extra last label covering gains above the highest bound.
     */
    private data class Percentis(
        val faixas: List<String>,
        val limites: List<DoubleArray>,
    )
}
