/*
 * Pairs a Set of agendamentosIds, in which duplicate ids collapse into one, with a nomeCidadao
 * string.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model.impressao

data class ImpressaoComprovanteAgendamentoInput(
    val agendamentosIds: Set<Long>,
    val nomeCidadao: String,
)
