/*
 * Wraps ProcedimentoDto's nullable ativo flag in a singleton mutable property reference, so
 * generic code can read and write it through untyped receivers and values.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command

import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProcedimentoAtivoReference : MutablePropertyReference1Impl(
  ProcedimentoDto::class.java,
  "ativo",
  "getAtivo()Ljava/lang/Boolean;",
  0
) {
  override fun get(receiver: Any?) = (receiver as ProcedimentoDto).ativo
  /**
   * A null value clears the flag, and a value that is not a Boolean throws on the cast.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as ProcedimentoDto).ativo = value as Boolean?
  }
}
