/*
 * Immutable input of lookup keys and userLocalidadeId; only ine may be null.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

data class IsLotacaoActiveInput(
    val cnes: String,
    val cns: String,
    val cbo2002: String,
    val ine: String?,
    val userLocalidadeId: Long
)
