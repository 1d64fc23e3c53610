/*
 * Property reference to AgendaOnlineFormDto.justificativaCancelamentoOption, whose getter
 * descriptor returns the JustificativaCancelamentoOption enum from the agendamento API envio
 * model.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object JustificativaCancelamentoOptionProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "justificativaCancelamentoOption", "getJustificativaCancelamentoOption()Lbr/ufsc/bridge/agendamento/api/envio/model/enums/JustificativaCancelamentoOption;", 0) {
    /**
     * Returns the enum constant read from the cast receiver; null or a foreign receiver makes the
     * cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).justificativaCancelamentoOption
}
