/*
 * Links a conflicting appointment time to a set of professional names, which drops duplicate
 * names.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

import java.time.Instant

data class NomesProfissionaisAgendamentosConflitantesDto(
    val horarioAgendamentoConflitante: Instant,
    val nomesProfissionais: MutableSet<String>
)
