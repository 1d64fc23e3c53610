/*
 * Property reference to AgendaOnlineFormDto.dataHoraAgendamento, typed as java.util.Date in its
 * getter descriptor.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object DataHoraAgendamentoProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "dataHoraAgendamento", "getDataHoraAgendamento()Ljava/util/Date;", 0) {
    /**
     * Reads dataHoraAgendamento off the cast receiver; null or another type throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).dataHoraAgendamento
}
