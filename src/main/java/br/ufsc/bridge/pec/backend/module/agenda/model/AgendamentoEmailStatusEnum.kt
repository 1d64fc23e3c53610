/*
 * Names the event that an e-mail about a booking reports.
 */
package br.ufsc.bridge.pec.backend.module.agenda.model

/**
 * What happened to the booking that an e-mail tells of.
 */
enum class AgendamentoEmailStatusEnum {
    CRIADO,
    ATUALIZADO,
    CANCELADO,
    RECUSADO,
}
