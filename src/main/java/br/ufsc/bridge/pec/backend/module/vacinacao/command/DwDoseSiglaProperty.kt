/*
 * Gives read and write access to RegistroAplicadoDto.doseSigla as a property reference, passing
 * the owner class, property name and getter descriptor to the base class.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DwDoseSiglaProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "doseSigla",
    "getDoseSigla()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).doseSigla

    /**
     * Accepts a String or null, and any other type throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).doseSigla = (value as String?)
    }
}
