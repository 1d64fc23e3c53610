package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.validator

import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model.EscutaInicialInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object MedicoesProperty : PropertyReference1Impl(
	EscutaInicialInput::class.java,
	"medicoes",
	"getMedicoes()Lbr/ufsc/bridge/pec/backend/module/atendimento/soap/objetivo/model/MedicoesInput;",
	0
) {
	public override fun `get`(`receiver`: Any?): Any? {
		return (receiver as EscutaInicialInput).medicoes
	}
}
