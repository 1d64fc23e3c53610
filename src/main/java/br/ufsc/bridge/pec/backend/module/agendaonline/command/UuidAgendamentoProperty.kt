/*
 * Property reference to AgendaOnlineFormDto.uuidAgendamento through its String getter descriptor.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object UuidAgendamentoProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "uuidAgendamento", "getUuidAgendamento()Ljava/lang/String;", 0) {
    /**
     * Reads uuidAgendamento from the cast receiver; null or other types throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).uuidAgendamento
}
