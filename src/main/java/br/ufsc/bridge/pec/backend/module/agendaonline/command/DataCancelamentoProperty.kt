/*
 * Property reference to AgendaOnlineFormDto.dataCancelamento; the descriptor declares the getter
 * as returning java.time.Instant.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object DataCancelamentoProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "dataCancelamento", "getDataCancelamento()Ljava/time/Instant;", 0) {
    /**
     * Hands back the Instant read from the cast receiver.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).dataCancelamento
}
