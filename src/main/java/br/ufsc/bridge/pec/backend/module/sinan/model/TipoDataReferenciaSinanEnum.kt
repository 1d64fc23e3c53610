/*
 * Defines two constants for the reference-date type; ordinals follow declaration order, so
 * reordering them changes ordinal-based comparisons.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

enum class TipoDataReferenciaSinanEnum {
    DATA_DIAGNOSTICO,
    DATA_INICIO_SINTOMAS
}
