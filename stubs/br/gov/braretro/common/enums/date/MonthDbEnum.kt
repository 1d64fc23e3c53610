// Stand-in for br.gov.braretro.common.enums.date.MonthDbEnum (the maker's date enums, served by no registry): the months by name.
package br.gov.braretro.common.enums.date

import java.util.Calendar

enum class MonthDbEnum(val nome: String, val numeroInCalendar: Int) {
    JANEIRO("Janeiro", Calendar.JANUARY),
    FEVEREIRO("Fevereiro", Calendar.FEBRUARY),
    MARCO("Março", Calendar.MARCH),
    ABRIL("Abril", Calendar.APRIL),
    MAIO("Maio", Calendar.MAY),
    JUNHO("Junho", Calendar.JUNE),
    JULHO("Julho", Calendar.JULY),
    AGOSTO("Agosto", Calendar.AUGUST),
    SETEMBRO("Setembro", Calendar.SEPTEMBER),
    OUTUBRO("Outubro", Calendar.OCTOBER),
    NOVEMBRO("Novembro", Calendar.NOVEMBER),
    DEZEMBRO("Dezembro", Calendar.DECEMBER);

    companion object {
        /**
         * The month by its java.util.Calendar number (0 for January); null outside 0..11.
         */
        @JvmStatic
        fun getMonthByNumeroInCalendar(numero: Int): MonthDbEnum? = entries.firstOrNull { it.numeroInCalendar == numero }
    }
}
