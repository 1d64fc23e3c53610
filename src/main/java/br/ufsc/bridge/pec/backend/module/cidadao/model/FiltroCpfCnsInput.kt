package br.ufsc.bridge.pec.backend.module.cidadao.model

/**
 * A CPF and/or a CNS to find citizens' groups by; a blank one is not looked for.
 */
data class FiltroCpfCnsInput(
    val cpf: String? = null,
    val cns: String? = null,
)
