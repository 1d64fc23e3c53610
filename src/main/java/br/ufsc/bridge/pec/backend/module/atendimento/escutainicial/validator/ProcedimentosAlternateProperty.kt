package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.validator

import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model.EscutaInicialInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object ProcedimentosAlternateProperty : PropertyReference1Impl(
	EscutaInicialInput::class.java,
	"procedimentos",
	"getProcedimentos()Ljava/util/List;",
	0
) {
	public override fun `get`(`receiver`: Any?): Any? {
		return (receiver as EscutaInicialInput).procedimentos
	}
}
