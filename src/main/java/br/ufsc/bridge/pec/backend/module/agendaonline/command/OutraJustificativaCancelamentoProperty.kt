/*
 * Kotlin property reference to AgendaOnlineFormDto.outraJustificativaCancelamento, described by a
 * getter descriptor returning String.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object OutraJustificativaCancelamentoProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "outraJustificativaCancelamento", "getOutraJustificativaCancelamento()Ljava/lang/String;", 0) {
    /**
     * Reads the String straight off the receiver after a cast that throws for null or other types.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).outraJustificativaCancelamento
}
