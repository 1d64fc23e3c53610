/*
 * Kotlin property reference to AgendaOnlineFormDto.ineLotacao through its String getter
 * descriptor.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object IneLotacaoProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "ineLotacao", "getIneLotacao()Ljava/lang/String;", 0) {
    /**
     * The receiver must be an AgendaOnlineFormDto or the cast throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).ineLotacao
}
