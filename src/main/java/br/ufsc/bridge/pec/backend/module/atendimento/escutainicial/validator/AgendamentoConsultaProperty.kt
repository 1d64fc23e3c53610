package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.validator

import br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model.EscutaInicialInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object AgendamentoConsultaProperty : PropertyReference1Impl(
	EscutaInicialInput::class.java,
	"agendamentoConsulta",
	"getAgendamentoConsulta()Lbr/ufsc/bridge/pec/backend/module/agenda/model/AgendamentoConsultaAtendimentoInput;",
	0
) {
	public override fun `get`(`receiver`: Any?): Any? {
		return (receiver as EscutaInicialInput).agendamentoConsulta
	}
}
