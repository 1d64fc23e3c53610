/*
 * Carries a request to schedule an appointment from a waiting entry: the entry id, an optional
 * individual or shared appointment input, and whether to email the citizen.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.model

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoConsultaAtendimentoInput
import br.ufsc.bridge.pec.backend.module.agenda.model.CriarAgendamentoConsultaCompartilhadaInput

data class GarantiaAcessoAgendarConsultaInput(
  val garantiaAcessoId: Long,
  val agendamentoConsultaInput: AgendamentoConsultaAtendimentoInput? = null,
  val agendamentoConsultaCompartilhadaInput: CriarAgendamentoConsultaCompartilhadaInput? = null,
  val enviarEmailCidadao: Boolean = false
)
