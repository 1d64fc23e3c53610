/*
 * Null-tolerant date checks on a Period: a null period counts as having neither date, and a period
 * is complete only when both dates are set.
 */
package br.ufsc.bridge.pec.backend.common.model.util;

import br.ufsc.bridge.pec.backend.common.model.Period;

public class PeriodUtils {

    public static boolean isPeriodComplete(Period period) {
        return hasStartDate(period) && hasEndDate(period);
    }

    public static boolean hasStartDate(Period period) {
        return period != null && period.getStartDate() != null;
    }

    public static boolean hasEndDate(Period period) {
        return period != null && period.getEndDate() != null;
    }

}
