/*
 * Holds a query: a list of string ids plus an optional last load number received.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.model

data class ConsultaRndsRequestDto(
    val ids: List<String>,
    val ultimaCargaRecebida: Long?,
)
