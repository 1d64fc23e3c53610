package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.vacinacao.model.CondicoesVacinacaoInput
import br.ufsc.bridge.pec.backend.module.vacinacao.model.RegistroVacinacaoInput

/**
 * A vaccination attendance to finish: the atendimento id, the citizen's vaccination conditions,
 * the records made (applications, transcriptions, schedulings) and the finalization.
 */
data class AtendimentoVacinacaoInput(
    val id: Long,
    val condicoesVacinacao: CondicoesVacinacaoInput? = null,
    val registroVacinacao: List<RegistroVacinacaoInput> = emptyList(),
    val finalizacaoVacinacao: FinalizacaoAtendimentoInput = FinalizacaoAtendimentoInput(),
    val imprimirAtendimento: Boolean = false,
)
