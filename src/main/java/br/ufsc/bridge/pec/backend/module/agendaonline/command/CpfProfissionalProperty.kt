/*
 * Kotlin property reference to AgendaOnlineFormDto.cpfProfissional with its String getter
 * signature.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object CpfProfissionalProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "cpfProfissional", "getCpfProfissional()Ljava/lang/String;", 0) {
    /**
     * Casts the receiver, so null or another type throws instead of yielding a value.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).cpfProfissional
}
