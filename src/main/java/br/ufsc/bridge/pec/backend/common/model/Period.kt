package br.ufsc.bridge.pec.backend.common.model

import java.io.Serializable
import java.time.LocalDate

/**
 * A span of days; either end may be open (null).
 */
data class Period(
    var startDate: LocalDate? = null,
    var endDate: LocalDate? = null,
) : Serializable
