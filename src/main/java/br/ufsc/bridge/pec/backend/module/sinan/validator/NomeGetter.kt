/*
 * Exposes the nome property of DadosIdentificacaoSinanInput as a property reference object
 * carrying its name and JVM getter signature.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object NomeGetter :
    PropertyReference1Impl(
        DadosIdentificacaoSinanInput::class.java,
        "nome",
        "getNome()Ljava/lang/String;",
        0,
    ) {
    /**
     * Casts the receiver before reading nome, so a null or differently typed argument throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).nome
}
