/*
 * Carries a medicine name, record id and optional prescription instant.
 */
package br.ufsc.bridge.pec.backend.rest.api.pec.model

import java.time.Instant

data class ReceitaData(
    val nomeMedicamento: String,
    val prontuarioId: Long,
    val dataPrescricao: Instant?
)
