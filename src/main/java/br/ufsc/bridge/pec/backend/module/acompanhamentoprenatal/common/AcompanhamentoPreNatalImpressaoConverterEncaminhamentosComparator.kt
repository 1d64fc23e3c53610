/*
 * Orders date-keyed pairs newest first, comparing only the dates and ignoring the second element.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common

import java.util.Comparator
import java.util.Date

class AcompanhamentoPreNatalImpressaoConverterEncaminhamentosComparator<T> :
    Comparator<Pair<Date, *>> {
        /**
         * Comparing b before a reverses natural order, so null pairs or dates end last.
         */
        override fun compare(
            a: Pair<Date, *>?,
            b: Pair<Date, *>?,
        ): Int = compareValues(b?.first, a?.first)
    }
