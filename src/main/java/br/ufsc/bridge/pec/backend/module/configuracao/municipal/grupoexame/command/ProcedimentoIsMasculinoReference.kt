/*
 * Wraps ProcedimentoDto's nullable isMasculino flag in a singleton mutable property reference
 * whose get and set cast the untyped receiver and value.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command

import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProcedimentoIsMasculinoReference : MutablePropertyReference1Impl(
  ProcedimentoDto::class.java,
  "isMasculino",
  "isMasculino()Ljava/lang/Boolean;",
  0
) {
  /**
   * Returns the flag as Boolean?, so a null result means unset rather than false.
   */
  override fun get(receiver: Any?) = (receiver as ProcedimentoDto).isMasculino
  override fun set(receiver: Any?, value: Any?) {
    (receiver as ProcedimentoDto).isMasculino = value as Boolean?
  }
}
