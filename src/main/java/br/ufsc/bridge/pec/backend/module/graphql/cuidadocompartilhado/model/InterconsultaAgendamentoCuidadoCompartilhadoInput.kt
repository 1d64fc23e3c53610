/*
 * Scheduling input for a shared-care interconsultation: start and end instants are required, and
 * the notes, video call id and both flags default to null or false.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

import java.time.Instant

data class InterconsultaAgendamentoCuidadoCompartilhadoInput(
    val horarioInicial: Instant,
    val horarioFinal: Instant,
    val observacoes: String? = null,
    val cidadaoPresente: Boolean = false,
    val videochamadaUuid: String? = null,
    val enviarEmailCidadao: Boolean = false,
)
