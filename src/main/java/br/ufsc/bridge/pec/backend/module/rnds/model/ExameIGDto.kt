package br.ufsc.bridge.pec.backend.module.rnds.model

/**
 * The gestational age from an ultrasound exam of a pre-natal attendance, in weeks and days; the
 * attendance id is set when exams of several attendances are read together.
 */
data class ExameIGDto(
    val atendProfId: Long? = null,
    val idadeDiasGestacionalEco: Int? = null,
    val idadeSemanasGestacionalEco: Int? = null,
)
