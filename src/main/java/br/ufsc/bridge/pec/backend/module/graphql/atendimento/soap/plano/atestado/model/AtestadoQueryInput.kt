package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.atestado.model

/**
 * The atestados of a record; with somenteMeus, only those of the logged-in professional.
 */
data class AtestadoQueryInput(
    val prontuarioId: Long,
    val somenteMeus: Boolean? = false,
)
