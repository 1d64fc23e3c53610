/*
 * Holds a start and end date; the class itself does not check that start precedes end.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common

import java.time.LocalDate

data class DateRangeInput(
    val startDate: LocalDate,
    val endDate: LocalDate
)
