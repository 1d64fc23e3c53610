/*
 * Property reference object for AgendaOnlineFormDto.codigoIbgeLocalidadeUnidadeSaude, identified
 * by name and by a getter descriptor returning String.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object CodigoIbgeLocalidadeUnidadeSaudeProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "codigoIbgeLocalidadeUnidadeSaude", "getCodigoIbgeLocalidadeUnidadeSaude()Ljava/lang/String;", 0) {
    /**
     * Only an AgendaOnlineFormDto receiver passes the cast; null or anything else throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).codigoIbgeLocalidadeUnidadeSaude
}
