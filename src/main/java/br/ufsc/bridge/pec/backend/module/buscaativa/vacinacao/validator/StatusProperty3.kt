/*
 * Exposes BuscaAtivaVacinacaoInput's status as a single shared property reference object; the
 * constructor arguments give owner class, property name and getter signature, while get reads the
 * status.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.validator

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinacaoInput
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Referência à propriedade status de BuscaAtivaVacinacaoInput.
 */
internal object StatusProperty3 : PropertyReference1Impl(BuscaAtivaVacinacaoInput::class.java, "status", "getStatus()Lbr/gov/bradebex/esus/enums/StatusVacinacaoEnum;", 0) {
    /**
     * Reading requires a non-null BuscaAtivaVacinacaoInput receiver, since the cast throws on
     * anything else; the returned status loses its enum type and comes back as Any?.
     */
    override fun get(receiver: Any?): Any? = (receiver as BuscaAtivaVacinacaoInput).status
}
