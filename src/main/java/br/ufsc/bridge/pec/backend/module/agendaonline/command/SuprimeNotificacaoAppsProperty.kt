/*
 * Property reference to AgendaOnlineFormDto.suprimeNotificacaoApps, whose descriptor ending in Z
 * marks a primitive boolean getter.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import kotlin.jvm.internal.PropertyReference1Impl

private object SuprimeNotificacaoAppsProperty : PropertyReference1Impl(AgendaOnlineFormQuery.AgendaOnlineFormDto::class.java, "suprimeNotificacaoApps", "getSuprimeNotificacaoApps()Z", 0) {
    /**
     * Since get returns Any?, the boolean comes back boxed as a Boolean.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaOnlineFormQuery.AgendaOnlineFormDto).suprimeNotificacaoApps
}
