package br.ufsc.bridge.pec.backend.module.cadsus.model

/**
 * The local citizen to compare with its registry record; uuid names the answer for polling.
 */
data class BuscaCidadaoCadsusInput(
    val cidadao: Long,
    val uuid: String,
)
