/*
 * Pairs a required lotacaoExecutanteId with a required motivo string, and neither has a default.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model

data class TrocaExecutanteCuidadoCompartilhadoInput(val lotacaoExecutanteId: Long, val motivo: String)
