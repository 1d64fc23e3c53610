/*
 * Singleton reference to the status property of BuscaAtivaVacinacaoInput, passing owner class,
 * property name and getter signature to the superclass and reading the value through get.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.validator

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinacaoInput
import kotlin.jvm.internal.PropertyReference1Impl

/**
 * Referência à propriedade status de BuscaAtivaVacinacaoInput.
 */
internal object StatusProperty4 : PropertyReference1Impl(BuscaAtivaVacinacaoInput::class.java, "status", "getStatus()Lbr/gov/bradebex/esus/enums/StatusVacinacaoEnum;", 0) {
    /**
     * The cast throws for null or foreign receivers instead of returning null; on success the
     * input's status is returned, typed only as Any?.
     */
    override fun get(receiver: Any?): Any? = (receiver as BuscaAtivaVacinacaoInput).status
}
