/*
 * Immutable data holder for two required, non-null strings: uuidRegistro and cpfCnsCidadao.
 */
package br.ufsc.bridge.pec.backend.module.territorio.model

data class ImpressaoVisitaDomiciliarInput(
    val uuidRegistro: String,
    val cpfCnsCidadao: String
)
