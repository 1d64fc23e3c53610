/*
 * Kotlin property reference to AgendaOnlineFormDto.tipoRegistroOnline, typed by its getter
 * descriptor as the TipoRegistroOnline enum of the agendamento API.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object TipoRegistroOnlineProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "tipoRegistroOnline", "getTipoRegistroOnline()Lbr/ufsc/bridge/agendamento/api/envio/model/enums/TipoRegistroOnline;", 0) {
    /**
     * Returns the enum read from the cast receiver; the cast throws when given null or another
     * type.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).tipoRegistroOnline
}
