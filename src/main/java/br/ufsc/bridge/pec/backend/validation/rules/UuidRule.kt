/*
 * Accepts null or blank input. Any other value must parse with UUID.fromString, or the rule
 * returns "UUID inválido.".
 */
package br.ufsc.bridge.pec.backend.validation.rules

import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.platform.validation.engine.Rule

import java.util.UUID

class UuidRule : Rule<String?> {

  override fun validate(value: String?): String? {
    return value.isNullOrBlank().isFalse {
      try {
        UUID.fromString(value)
        null
      } catch (exception: IllegalArgumentException) {
        "UUID inválido."
      }
    }
  }
}
