/*
 * Wraps temaSaudeEnums in a property reference; its signature names only java.util.Set, since the
 * JVM descriptor erases the element type.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to AtividadeColetivaInput.temaSaudeEnums, used by the validator
private object TemaSaudeEnumsRef : PropertyReference1Impl(
  AtividadeColetivaInput::class.java,
  "temaSaudeEnums",
  "getTemaSaudeEnums()Ljava/util/Set;",
  0
) {
  /**
   * Returns the set itself rather than a copy; a receiver of another type fails the cast.
   */
  override fun get(receiver: Any?): Any? = (receiver as AtividadeColetivaInput).temaSaudeEnums
}
