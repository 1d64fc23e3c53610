package br.ufsc.bridge.pec.backend.module.cidadao.model

/**
 * Whether the citizen is pregnant, and whether she is in the puerperium after a pregnancy (the
 * record's sign of breastfeeding).
 */
data class CidadaoGestanteDto(
    val gestante: Boolean,
    val lactante: Boolean,
)
