package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.validator

import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import kotlin.jvm.internal.PropertyReference1Impl

internal object FinalizacaoProcedimentosAdministrativosProperty : PropertyReference1Impl(
	FinalizacaoAtendimentoInput::class.java,
	"procedimentosAdministrativos",
	"getProcedimentosAdministrativos()Ljava/util/List;",
	0
) {
	public override fun `get`(`receiver`: Any?): Any? {
		return (receiver as FinalizacaoAtendimentoInput).procedimentosAdministrativos
	}
}
