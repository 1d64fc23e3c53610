/*
 * Static helpers, also callable from Java, that format measurement values and derive the body-mass
 * index.
 */
package br.ufsc.bridge.pec.backend.module.medicao.util

import br.gov.braretro.common.utils.EsusUtils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Measurements are kept as text: a decimal value rounded (half up) to its scale, without trailing
 * zeros ("70.500" is kept as "70.5").
 */
object MedicaoUtil {

    /**
     * With the default scale of 1, 70.55 gives "70.6" and 70.0 gives "70". toPlainString keeps
     * exponent notation out of the stripped result, and a null value gives null.
     */
    @JvmStatic
    @JvmOverloads
    fun formatMedicaoDouble(valor: Double?, scale: Int = 1): String? =
        valor?.let { BigDecimal.valueOf(it).setScale(scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() }

    /**
     * The body-mass index of a weight (kg) and a height (cm); null when either is missing or zero.
     */
    @JvmStatic
    fun imc(peso: Double?, altura: Double?): Double? =
        if (peso == null || altura == null || peso == 0.0 || altura == 0.0) null else EsusUtils.calculaIMC(peso, altura)
}
