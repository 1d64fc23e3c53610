/*
 * Wraps ProcedimentoDto's descricao in a singleton mutable property reference whose get and set
 * cast the untyped receiver and access the property directly.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.grupoexame.command

import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ProcedimentoDescricaoReference : MutablePropertyReference1Impl(
  ProcedimentoDto::class.java,
  "descricao",
  "getDescricao()Ljava/lang/String;",
  0
) {
  override fun get(receiver: Any?) = (receiver as ProcedimentoDto).descricao
  /**
   * A null value stores null, and a value of another type throws on the cast before the property
   * changes.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as ProcedimentoDto).descricao = value as String?
  }
}
