/*
 * Property reference to AgendaOnlineFormDto.dataCriacaoAgendamento, whose getter descriptor
 * returns java.util.Date rather than a java.time type.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object DataCriacaoAgendamentoProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "dataCriacaoAgendamento", "getDataCriacaoAgendamento()Ljava/util/Date;", 0) {
    /**
     * Returns the Date read from the DTO; a non-DTO receiver fails the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).dataCriacaoAgendamento
}
