/*
 * Groups optional personal and family history inputs; either may be null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.antecedente.model

data class AntecedentesInput(
    val pessoal: PessoalAntecedentesInput? = null,
    val familiar: FamiliarAntecedentesInput? = null,
)
