/*
 * Kotlin property reference to AgendaOnlineFormDto.cboLotacao, described by its String getter
 * signature.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object CboLotacaoProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "cboLotacao", "getCboLotacao()Ljava/lang/String;", 0) {
    /**
     * Null or non-DTO receivers fail the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).cboLotacao
}
