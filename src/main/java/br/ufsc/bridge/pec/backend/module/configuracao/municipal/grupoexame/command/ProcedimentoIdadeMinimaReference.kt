/*
 * Wraps ProcedimentoDto's nullable idadeMinima in a singleton mutable property reference, so
 * generic code can read or set the minimum age bound.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command

import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProcedimentoIdadeMinimaReference : MutablePropertyReference1Impl(
  ProcedimentoDto::class.java,
  "idadeMinima",
  "getIdadeMinima()Ljava/lang/Integer;",
  0
) {
  /**
   * The result can be null when idadeMinima is unset, so callers must handle that case before
   * comparing ages.
   */
  override fun get(receiver: Any?) = (receiver as ProcedimentoDto).idadeMinima
  override fun set(receiver: Any?, value: Any?) {
    (receiver as ProcedimentoDto).idadeMinima = value as Int?
  }
}
