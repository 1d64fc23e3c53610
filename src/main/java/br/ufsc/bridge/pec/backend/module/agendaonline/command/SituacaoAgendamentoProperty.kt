/*
 * Property reference to AgendaOnlineFormDto.situacaoAgendamento, typed in its descriptor as
 * SituacaoAgendamentoEnum from the PEC model enums.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object SituacaoAgendamentoProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "situacaoAgendamento", "getSituacaoAgendamento()Lbr/ufsc/bridge/pec/model/enums/SituacaoAgendamentoEnum;", 0) {
    /**
     * Returns that enum value; a non-DTO receiver fails the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).situacaoAgendamento
}
