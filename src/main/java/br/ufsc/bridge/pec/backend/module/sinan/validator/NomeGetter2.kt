/*
 * Provides a second private property reference to nome on DadosIdentificacaoSinanInput, with the
 * same arguments as NomeGetter.
 */
package br.ufsc.bridge.pec.backend.module.sinan.validator

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanInput
import kotlin.jvm.internal.PropertyReference1Impl

private object NomeGetter2 :
    PropertyReference1Impl(
        DadosIdentificacaoSinanInput::class.java,
        "nome",
        "getNome()Ljava/lang/String;",
        0,
    ) {
    /**
     * Returns nome as Any? after a direct cast; a wrong-typed or null receiver throws.
     */
    override fun get(receiver: Any?): Any? = (receiver as DadosIdentificacaoSinanInput).nome
}
