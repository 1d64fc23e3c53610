/*
 * Wraps an optional list of family-history entries; null when none are supplied.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model

data class FamiliarAntecedentesInput(
    val ciaps: List<AntecedenteFamiliarCiapInput>? = null,
)
