/*
 * Pairs a procedure-attendance id with a CPF-or-CNS string; both fields are mutable and null by
 * default.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico

data class ProcedAtendCidadaoCpfCnsDto(
    var idProcedAtend: Long? = null,
    var cpfOuCns: String? = null
)
