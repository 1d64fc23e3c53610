/*
 * Picks the food-intake age band from the age in whole months, which DateUtils counts between the
 * two dates after turning each into a LocalDate.
 */
package br.ufsc.bridge.pec.backend.common.util

import br.gov.bradebex.esus.cds.common.api.enums.fichaconsumoalimentar.FaixaEtariaConsumoAlimentar
import java.util.Date

/**
 * The food-intake ficha: which questionnaire (age band) a citizen answers on the attendance date.
 */
object FichaConsumoAlimentarUtils {

    /**
     * Under 6 months, 6 to 23 months, or 2 years and more, by the age in whole months on the attendance date.
     */
    @JvmStatic
    fun verificarFaixaEtaria(dataNascimento: Date, dataAtendimento: Date): FaixaEtariaConsumoAlimentar {
        val meses = DateUtils.getIdadeEmMeses(DateUtils.asLocalDate(dataNascimento), DateUtils.asLocalDate(dataAtendimento))
        return when {
            // The bounds are strict: exactly 6 months goes to the middle band and exactly 24
            // months to the last, so 5 months is the oldest first-band age and 23 the oldest
            // middle-band age.
            meses < 6 -> FaixaEtariaConsumoAlimentar.MENOR_SEIS_MESES
            meses < 24 -> FaixaEtariaConsumoAlimentar.ENTRE_SEIS_E_VINTE_E_TRES_MESES
            else -> FaixaEtariaConsumoAlimentar.MAIOR_DOIS_ANOS
        }
    }
}
