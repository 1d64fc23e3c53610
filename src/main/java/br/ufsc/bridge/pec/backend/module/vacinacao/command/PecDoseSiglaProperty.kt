/*
 * Wraps RegistroAplicadoDto.doseSigla as a mutable property reference, which is the same field
 * DwDoseSiglaProperty reads and writes.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroAplicadoDto

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PecDoseSiglaProperty : MutablePropertyReference1Impl(
    RegistroAplicadoDto::class.java,
    "doseSigla",
    "getDoseSigla()Ljava/lang/String;",
    0
) {
    /**
     * Returns the String, or null, unchanged but typed as Any?.
     */
    override fun get(receiver: Any?): Any? = (receiver as RegistroAplicadoDto).doseSigla

    override fun set(receiver: Any?, value: Any?) {
        (receiver as RegistroAplicadoDto).doseSigla = (value as String?)
    }
}
