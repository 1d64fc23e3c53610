/*
 * Holds one prescription reason as an id with type, code and name strings.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

data class MotivoPrescricaoSdcDto(
    val id: Long,
    val tipo: String,
    val codigo: String,
    val nome: String
)
