package br.ufsc.bridge.pec.backend.module.graphql.lembrete.model

/**
 * The reminders of a record; only the active (or only the inactive) ones when ativo is given.
 */
data class LembretesQueryInput(
    val prontuarioId: Long,
    val ativo: Boolean? = null,
)
