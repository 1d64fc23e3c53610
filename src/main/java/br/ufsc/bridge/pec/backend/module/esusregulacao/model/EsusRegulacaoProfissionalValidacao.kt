/*
 * Holds three independent boolean flags; data class equality compares all three.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class EsusRegulacaoProfissionalValidacao(
    val encontrado: Boolean,
    val habilitadoSolicitante: Boolean,
    val operador: Boolean
)
