/*
 * Immutable pair of flags, moduloHabilitado and certificadoConfigurado, compared by value.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.model

data class EsusRegulacaoIntegracao(
    val moduloHabilitado: Boolean,
    val certificadoConfigurado: Boolean,
)
