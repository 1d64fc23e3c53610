package br.ufsc.bridge.pec.backend.module.sdc.model

/**
 * What the citizen's record says at the attendance date: pregnancy, breastfeeding and age.
 */
data class SdcDto(
    val gestante: Boolean,
    val lactante: Boolean,
    val cidadaoIdadeEmAnos: Int,
    val cidadaoIdadeEmMeses: Int,
    val cidadaoIdadeEmDias: Int,
)
