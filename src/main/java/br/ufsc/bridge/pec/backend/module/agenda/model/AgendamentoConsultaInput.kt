/*
 * Implemented by the creation, edit and attendance consultation inputs, so one validator reads any
 * of them.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

import java.time.Instant

/**
 * The fields of a consultation booking that its validator checks, whatever form brings them.
 */
interface AgendamentoConsultaInput {
    /**
     * The only field every implementation must fill.
     */
    val horario: Instant
    val horarioFinal: Instant?
    val isForaUbs: Boolean?
    val localAtendimento: Long?
    val observacoes: String?
}
