package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.validator

import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model.EscutaInicialInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object DesfechoAlternateProperty : PropertyReference1Impl(
	EscutaInicialInput::class.java,
	"desfecho",
	"getDesfecho()Lbr/ufsc/bridge/pec/backend/module/atendimento/soap/finalizacao/model/DesfechoAtendimentoInput;",
	0
) {
	public override fun `get`(`receiver`: Any?): Any? {
		return (receiver as EscutaInicialInput).desfecho
	}
}
