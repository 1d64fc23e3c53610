/*
 * Kotlin reference to AgendaOnlineFormDto.cnsProfissional, built from owner class, property name
 * and getter descriptor.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object CnsProfissionalProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "cnsProfissional", "getCnsProfissional()Ljava/lang/String;", 0) {
    /**
     * Reads cnsProfissional straight from the cast receiver.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).cnsProfissional
}
