/*
 * Property reference to AgendaOnlineFormDto.situacaoCidadaoAgendamentoOnline; its getter
 * descriptor returns SituacaoCidadaoAgendamentoOnlinePec from the PEC agenda online model.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object SituacaoCidadaoAgendamentoOnlineProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "situacaoCidadaoAgendamentoOnline", "getSituacaoCidadaoAgendamentoOnline()Lbr/ufsc/bridge/pec/model/agenda/agendaonline/SituacaoCidadaoAgendamentoOnlinePec;", 0) {
    /**
     * Reads the value once the receiver is cast to AgendaOnlineFormDto, a cast that throws for
     * null or any other type.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).situacaoCidadaoAgendamentoOnline
}
