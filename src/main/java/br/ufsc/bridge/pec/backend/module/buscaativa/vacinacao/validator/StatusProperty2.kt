/*
 * Object implementing a one-argument property reference for BuscaAtivaVacinacaoInput.status, built
 * from that class, the property name and the getter descriptor, with get performing the actual
 * read.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.validator

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinacaoInput
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Referência à propriedade status de BuscaAtivaVacinacaoInput.
 */
internal object StatusProperty2 : PropertyReference1Impl(BuscaAtivaVacinacaoInput::class.java, "status", "getStatus()Lbr/gov/bradebex/esus/enums/StatusVacinacaoEnum;", 0) {
    /**
     * A receiver that is null or not a BuscaAtivaVacinacaoInput fails the cast with an exception;
     * otherwise its status is returned untyped, as Any?.
     */
    override fun get(receiver: Any?): Any? = (receiver as BuscaAtivaVacinacaoInput).status
}
