package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.model

import br.gov.bradebex.esus.enums.ClassificacaoRiscoDbEnum
import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaAtendimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.DesfechoAtendimentoInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model.MedicoesInput

/**
 * The initial listening of an attendance (id): the reason (CIAP-2 and text), the measurements,
 * the risk classification, the procedures done, the outcome and an appointment made from it.
 */
data class EscutaInicialInput(
    val id: Long,
    val ciapId: Long,
    val motivoConsulta: String? = null,
    val medicoes: MedicoesInput? = null,
    val classificacaoRiscoEnum: ClassificacaoRiscoDbEnum? = null,
    val procedimentos: List<Long>? = emptyList(),
    val procedimentosAdministrativos: List<Long>? = emptyList(),
    val desfecho: DesfechoAtendimentoInput? = null,
    val agendamentoConsulta: AgendamentoConsultaAtendimentoInput? = null,
)
