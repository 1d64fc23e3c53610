/*
 * Wraps ProcedimentoDto's codigo in a singleton mutable property reference, so generic code can
 * read or write it on a receiver passed as Any?.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command

import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProcedimentoCodigoReference : MutablePropertyReference1Impl(
  ProcedimentoDto::class.java,
  "codigo",
  "getCodigo()Ljava/lang/String;",
  0
) {
  /**
   * The cast throws ClassCastException unless the receiver is a ProcedimentoDto, and a null
   * receiver also fails here.
   */
  override fun get(receiver: Any?) = (receiver as ProcedimentoDto).codigo
  override fun set(receiver: Any?, value: Any?) {
    (receiver as ProcedimentoDto).codigo = value as String?
  }
}
