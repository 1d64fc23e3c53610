/*
 * Wraps ProcedimentoDto's nullable idadeMaxima in a singleton mutable property reference, so
 * generic code can read or set the maximum age bound.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command

import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProcedimentoIdadeMaximaReference : MutablePropertyReference1Impl(
  ProcedimentoDto::class.java,
  "idadeMaxima",
  "getIdadeMaxima()Ljava/lang/Integer;",
  0
) {
  override fun get(receiver: Any?) = (receiver as ProcedimentoDto).idadeMaxima
  /**
   * Only an Int or null is accepted, so a Long such as 5L throws on the cast instead of being
   * converted.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as ProcedimentoDto).idadeMaxima = value as Int?
  }
}
