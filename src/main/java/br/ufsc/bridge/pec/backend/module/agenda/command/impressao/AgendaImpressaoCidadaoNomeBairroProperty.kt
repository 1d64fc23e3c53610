/*
 * Exposes nomeBairro of AgendaImpressaoCidadaoDto through a singleton property reference whose get
 * reads the string from the receiver.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoNomeBairroProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "nomeBairro", "getNomeBairro()Ljava/lang/String;", 0) {
    /**
     * A null or mistyped receiver fails at the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).nomeBairro
}
