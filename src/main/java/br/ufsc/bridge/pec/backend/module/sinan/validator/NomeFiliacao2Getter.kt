/*
 * Exposes the nomeFiliacao2 property of DadosIdentificacaoSinanInput as a property reference
 * object, with its name and String-returning getter signature.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object NomeFiliacao2Getter :
    PropertyReference1Impl(
        DadosIdentificacaoSinanInput::class.java,
        "nomeFiliacao2",
        "getNomeFiliacao2()Ljava/lang/String;",
        0,
    ) {
    /**
     * The cast rejects a null or foreign receiver by throwing; only the property value itself may
     * be null.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).nomeFiliacao2
}
