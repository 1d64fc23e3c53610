package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.validator

import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model.EscutaInicialInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object EscutaInicialIdProperty : PropertyReference1Impl(
	EscutaInicialInput::class.java,
	"id",
	"getId()J",
	0
) {
	public override fun `get`(`receiver`: Any?): Any? {
		return (receiver as EscutaInicialInput).id
	}
}
