/*
 * Singleton property reference to FinalizacaoAtendimentoInput.procedimentosAdministrativos, naming
 * the property and its JVM getter, so callers can target that list field, for example when
 * reporting errors.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput

import kotlin.jvm.internal.PropertyReference1Impl

internal object CheckConflitosEstabelecimentoAndAtendimentoThird : PropertyReference1Impl(
    FinalizacaoAtendimentoInput::class.java,
    "procedimentosAdministrativos",
    "getProcedimentosAdministrativos()Ljava/util/List;",
    0,
) {
    /**
     * Reads the list straight from the receiver; any receiver that is not a
     * FinalizacaoAtendimentoInput fails the cast.
     */
    override fun get(receiver: Any?): Any? = (receiver as FinalizacaoAtendimentoInput).procedimentosAdministrativos
}
