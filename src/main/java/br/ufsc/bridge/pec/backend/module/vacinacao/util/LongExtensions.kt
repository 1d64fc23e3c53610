package br.ufsc.bridge.pec.backend.module.vacinacao.util

/**
 * True only for a value above zero; null counts as zero.
 */
fun Long?.isGreaterThanZero(): Boolean = this != null && this > 0L
