/*
 * Accepts null or blank input, and otherwise requires text that LocalDate.parse accepts in its ISO
 * year-month-day form.
 */
package br.ufsc.bridge.pec.backend.validation.rules

import br.ufsc.bridge.platform.validation.engine.Rule

import java.time.LocalDate
import java.time.format.DateTimeParseException

class StringAsDateInEnglishPatternRule : Rule<String> {

    override fun validate(value: String?): String? {
        if (value.isNullOrBlank()) return null

        return try {
            // This ISO parsing also rejects calendar days that do not exist in the given month.
            LocalDate.parse(value)
            null
        } catch (e: DateTimeParseException) {
            "Deve seguir o padrão yyyy-mm-dd"
        }
    }
}
