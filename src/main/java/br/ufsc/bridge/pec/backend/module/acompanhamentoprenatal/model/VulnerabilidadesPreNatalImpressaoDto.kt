/*
 * Holds three text fields describing social vulnerability for a printed prenatal report.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentoprenatal.model

data class VulnerabilidadesPreNatalImpressaoDto(
    val beneficiarioBolsaFamilia: String,
    val vulnerabilidadeFamiliar: String,
    val riscoSegurancaAlimentar: String
)
