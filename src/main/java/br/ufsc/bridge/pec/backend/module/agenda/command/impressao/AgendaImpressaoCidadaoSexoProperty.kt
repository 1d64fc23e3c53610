/*
 * Singleton property reference for the sexo getter of AgendaImpressaoCidadaoDto, which per its
 * signature returns a Sexo enum value.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.impressao

import br.ufsc.bridge.pec.backend.module.agenda.model.impressao.AgendaImpressaoCidadaoDto

import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendaImpressaoCidadaoSexoProperty :
    PropertyReference1Impl(AgendaImpressaoCidadaoDto::class.java, "sexo", "getSexo()Lbr/ufsc/bridge/pec/model/enums/Sexo;", 0) {
    /**
     * The value comes back typed as Any?, so callers cast it to Sexo themselves.
     */
    override fun get(receiver: Any?): Any? = (receiver as AgendaImpressaoCidadaoDto).sexo
}
