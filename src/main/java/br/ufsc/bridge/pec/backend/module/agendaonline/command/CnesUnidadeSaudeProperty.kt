/*
 * Property reference object pointing at AgendaOnlineFormDto.cnesUnidadeSaude through its
 * String-returning getter descriptor.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object CnesUnidadeSaudeProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "cnesUnidadeSaude", "getCnesUnidadeSaude()Ljava/lang/String;", 0) {
    /**
     * The cast throws when the receiver is null or of another type.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).cnesUnidadeSaude
}
