/*
 * Carries optional text findings for skin, eyes, ears and lower limbs, each side separately; every
 * field defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

data class ExameFisicoInput (
    val pele: String? = null,
    val olhoDireito: String? = null,
    val olhoEsquerdo: String? = null,
    val ouvidoDireito: String? = null,
    val ouvidoEsquerdo: String? = null,
    val membroInferiorDireito: String? = null,
    val membroInferiorEsquerdo: String? = null
)
