/*
 * Holds one professional's name, cbo and appointments for the printed agenda.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

data class AgendaAdLotacaoImpressaoDto(
    val nomeProfissional: String,
    val cbo: String,
    val agendamentos: List<AgendamentoAdImpressaoDto>
)
