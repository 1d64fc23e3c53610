/*
 * Number-to-text formatting in the Brazilian style. formatAsTwoDecimalNumber parses the text and
 * rounds half up, so "2.345" gives "2,35". The default HALF_EVEN turns 0.125 with "0.00" into
 * "0,12".
 */
package br.ufsc.bridge.pec.backend.util

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Formats the number with a DecimalFormat pattern and Brazilian symbols (comma as decimal
 * separator); null when the number is null.
 */
fun Number?.format(pattern: String, roundingMode: RoundingMode = RoundingMode.HALF_EVEN): String? =
    this?.let {
        // A new DecimalFormat is built on each call, so no formatter instance is shared between
        // calls.
        DecimalFormat(pattern, DecimalFormatSymbols(Locale("pt", "BR")))
            .apply { this.roundingMode = roundingMode }
            .format(it)
    }

/**
 * A numeric text with two decimal places ("70.5" gives "70,50"); a text that is not a number is
 * returned as it is.
 */
fun String.formatAsTwoDecimalNumber(): String = toBigDecimalOrNull().format("0.00", RoundingMode.HALF_UP) ?: this
