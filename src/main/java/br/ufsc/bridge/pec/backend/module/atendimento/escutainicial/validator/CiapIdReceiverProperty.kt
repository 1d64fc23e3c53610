package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.validator

import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model.EscutaInicialInput
import kotlin.jvm.internal.PropertyReference0Impl

internal class CiapIdReceiverProperty(
	receiver: Any?,
) : PropertyReference0Impl(
	receiver,
	EscutaInicialInput::class.java,
	"ciapId",
	"getCiapId()J",
	0
) {
	// reads the bound receiver kept by the base reference
	public override fun `get`(): Any? {
		return (receiver as EscutaInicialInput).ciapId
	}
}
