/*
 * Holds the data for cancelling one appointment: id, justification option, email flag and optional
 * free text.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.lotacao

import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption

data class CancelarAgendamentoInput(
    val id: Long,
    val justificativa: JustificativaCancelamentoOption,
    val enviarEmailCidadao: Boolean,
    var justificativaOutra: String? = null,
)
