/*
 * Turns a day count into whole gestational weeks plus the leftover days.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

import br.ufsc.bridge.pec.backend.util.notNull

data class IdadeGestacionalDto(
    val semanas:Long,
    val dias:Long) {

    companion object {
        /**
         * The null case is handed to notNull; for example, 45 days becomes 6 weeks (45 / 7) and 3
         * days (45 % 7).
         */
        fun diasToIdadeGestacionalDto(dias:Number?) = notNull(dias) {
            IdadeGestacionalDto(it.toLong() / 7, it.toLong() % 7)
        }
    }
}
