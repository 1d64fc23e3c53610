package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.desenvolvimentoinfantil

/**
 * Codes counted as vitamin A supplementation. They are strings, so leading zeros are kept and
 * matching is exact.
 */
val LISTA_TEMATICA_DESENVOLVIMENTO_INFANTIL_SUPLEMENTACAO_VITAMINA_A = setOf(
    "0101040059" // Suplementação de vitamina A
)
