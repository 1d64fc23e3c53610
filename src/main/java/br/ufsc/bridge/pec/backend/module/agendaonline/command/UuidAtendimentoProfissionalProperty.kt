/*
 * Kotlin property reference to AgendaOnlineFormDto.uuidAtendimentoProfissional, named by property
 * and by a getter descriptor returning String.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object UuidAtendimentoProfissionalProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "uuidAtendimentoProfissional", "getUuidAtendimentoProfissional()Ljava/lang/String;", 0) {
    /**
     * The receiver is cast before reading, so anything but an AgendaOnlineFormDto throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).uuidAtendimentoProfissional
}
