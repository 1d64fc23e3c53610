/*
 * Orders date-keyed pairs from newest to oldest, looking only at each pair's date.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.common

import java.util.Comparator
import java.util.Date

class AcompanhamentoPreNatalImpressaoConverterEncaminhamentosAgrupadosComparator<T> :
    Comparator<Pair<Date, *>> {
        /**
         * Swapping the arguments gives descending order, and a null pair or null date sorts after
         * dated ones.
         */
        override fun compare(
            o1: Pair<Date, *>?,
            o2: Pair<Date, *>?,
        ): Int = compareValues(o2?.first, o1?.first)
    }
