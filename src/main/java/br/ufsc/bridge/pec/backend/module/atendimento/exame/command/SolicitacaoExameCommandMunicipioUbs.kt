/*
 * Exposes the municipioUbs property of SolicitacaoExameFooterDto as a Kotlin property reference;
 * get casts the receiver and returns the possibly null value.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameFooterDto

import kotlin.jvm.internal.PropertyReference1Impl

private object SolicitacaoExameCommandMunicipioUbs : PropertyReference1Impl(
    SolicitacaoExameFooterDto::class.java,
    "municipioUbs",
    "getMunicipioUbs()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): String? {
        // A receiver of any other type makes this cast throw.
        return (receiver as SolicitacaoExameFooterDto).municipioUbs
    }
}
