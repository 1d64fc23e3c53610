package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.validator

import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model.EscutaInicialInput
import kotlin.jvm.internal.PropertyReference0Impl

internal class ClassificacaoRiscoReceiverProperty(
	receiver: Any?,
) : PropertyReference0Impl(
	receiver,
	EscutaInicialInput::class.java,
	"classificacaoRiscoEnum",
	"getClassificacaoRiscoEnum()Lbr/gov/bradebex/esus/enums/ClassificacaoRiscoDbEnum;",
	0
) {
	// reads the bound receiver kept by the base reference
	public override fun `get`(): Any? {
		return (receiver as EscutaInicialInput).classificacaoRiscoEnum
	}
}
