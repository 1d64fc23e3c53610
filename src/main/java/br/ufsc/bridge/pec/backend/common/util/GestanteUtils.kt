/*
 * Counts gestation days between two dates and passes a missing date through as null.
 */
package br.ufsc.bridge.pec.backend.common.util

import java.time.temporal.ChronoUnit
import java.util.Date

/**
 * Gestational-age arithmetic from the date of the last menstruation (DUM).
 */
object GestanteUtils {

    /**
     * The chronological gestational age, in whole days from the DUM to the given date; null when either is missing.
     */
    fun calcularDiasIgCronologica(dum: Date?, data: Date?): Int? {
        if (dum == null || data == null) return null
        // The order matters: a date before the DUM gives a negative count, so a DUM on day 10 and
        // a date on day 3 give -7.
        return ChronoUnit.DAYS.between(DateUtils.asLocalDate(dum), DateUtils.asLocalDate(data)).toInt()
    }
}
