/*
 * Member list for creating a review; it must include a REVISOR entry.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.model

data class SalvarRevisaoProntuarioInput(
    val integrantes: List<IntegranteRevisaoProntuarioInput>
)
