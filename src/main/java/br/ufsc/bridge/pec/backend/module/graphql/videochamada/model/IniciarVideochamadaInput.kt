/*
 * Input whose two term-acceptance flags and videochamada uuid all default to null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.model

data class IniciarVideochamadaInput(
    val termoProfissionalAceito: Boolean? = null,
    val termoCidadaoAceito: Boolean? = null,
    val videochamadaUuid: String? = null,
)
