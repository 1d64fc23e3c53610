/*
 * Wraps ProcedimentoDto's nullable isFeminino flag in a singleton mutable property reference whose
 * get and set cast the untyped receiver and value.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command

import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * The getter name given to the base constructor keeps the is prefix, because the property is
 * itself named isFeminino.
 */
internal object ProcedimentoIsFemininoReference : MutablePropertyReference1Impl(
  ProcedimentoDto::class.java,
  "isFeminino",
  "isFeminino()Ljava/lang/Boolean;",
  0
) {
  override fun get(receiver: Any?) = (receiver as ProcedimentoDto).isFeminino
  override fun set(receiver: Any?, value: Any?) {
    (receiver as ProcedimentoDto).isFeminino = value as Boolean?
  }
}
