/*
 * Kotlin property reference to AgendaOnlineFormDto.cidadaoId, whose getter descriptor returns a
 * boxed java.lang.Long.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object CidadaoIdProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "cidadaoId", "getCidadaoId()Ljava/lang/Long;", 0) {
    /**
     * Any receiver that is not an AgendaOnlineFormDto fails the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).cidadaoId
}
