/*
 * Result of CalculadoraGestacional.calcularTrimestre, one value per band of days since the
 * pregnancy start.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util

/**
 * The trimester of a pregnancy on a date, or FORA_PERIODO when the date falls outside it.
 */
enum class TrimestreGestacional {
    PRIMEIRO_TRIMESTRE,
    SEGUNDO_TRIMESTRE,
    TERCEIRO_TRIMESTRE,
    FORA_PERIODO,
}
