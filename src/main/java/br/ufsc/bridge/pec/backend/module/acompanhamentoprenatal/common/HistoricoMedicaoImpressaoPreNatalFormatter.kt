/*
 * Turns raw prenatal measurement values into print text, returning "-" whenever a value is
 * missing, unparseable or out of range. Gestational age comes from the last menstrual date and the
 * measurement date, and weight gain subtracts a reference weight from the current one.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common

import br.ufsc.bridge.pec.backend.common.util.GestanteUtils
import br.ufsc.bridge.pec.backend.util.format
import java.math.RoundingMode
import java.util.Date

object HistoricoMedicaoImpressaoPreNatalFormatter {
    internal fun formatarIdadeGestacionalPelaDum(
        dum: Date?,
        dataMedicao: Date?,
    ): String {
        // A measurement dated before the DUM has no valid gestational age, so it short-circuits to
        // "-".
        if (dum != null && dataMedicao != null && dataMedicao.before(dum)) return "-"

        val diasIgPorDum = GestanteUtils.calcularDiasIgCronologica(dum, dataMedicao)

        return when {
            diasIgPorDum == null -> "-"
            diasIgPorDum < 0 -> "-"
            else -> "${diasIgPorDum / 7}s e ${diasIgPorDum % 7}d"
        }
    }

    internal fun formatarEdemaOuTraco(edema: String?): String = if (edema != null) "($edema)" else "-"

    /**
     * A null or non-numeric string gives "-"; numbers are printed with two decimals, rounding half
     * up.
     */
    internal fun formatarDecimalComDuasCasasOuTraco(valor: String?): String =
        valor
            ?.toDoubleOrNull()
            ?.let { it.format("0.00", RoundingMode.HALF_UP) }
            ?: "-"

    /**
     * Gain is current minus reference, for example 68.5 and 62.0 give 6.5, negative if weight
     * dropped; "-" if either is missing.
     */
    internal fun calcularGanhoPesoOuTraco(
        peso: String?,
        pesoReferencia: Double?,
    ): String =
        peso
            ?.toDoubleOrNull()
            ?.let { pesoAtual ->
                pesoReferencia?.let { pesoAtual - it }
            }?.let { ganho -> ganho.format("0.00", RoundingMode.HALF_UP) }
            ?: "-"
}
