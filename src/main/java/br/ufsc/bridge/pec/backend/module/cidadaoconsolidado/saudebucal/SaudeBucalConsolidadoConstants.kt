/*
 * Top-level read-only sets of ten-digit code strings, one set per thematic list, meant for
 * membership checks.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.saudebucal

val LISTA_TEMATICA_SAUDE_BUCAL_PRIMENRA_CONSULTA = setOf(
    "0301010153",
)

val LISTA_TEMATICA_SAUDE_BUCAL_TRA_ART = setOf(
    "0307010074",
)

/**
 * The largest list, with six codes; membership does not depend on the order they are listed in.
 */
val LISTA_TEMATICA_SAUDE_BUCAL_PROCEDIMENTO_PREVENTIVO = setOf(
    "0101020058",
    "0101020066",
    "0101020074",
    "0101020082",
    "0101020090",
    "0101020104",
)

val LISTA_TEMATICA_SAUDE_BUCAL_EXODONTIA_DENTES = setOf(
    "0414020138",
    "0414020146",
)
