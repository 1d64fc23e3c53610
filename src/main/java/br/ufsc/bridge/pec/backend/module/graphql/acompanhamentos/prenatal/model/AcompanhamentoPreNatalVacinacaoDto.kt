/*
 * Wraps a required vacina with an optional idadeGestacionalNaAplicacao string.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model

data class AcompanhamentoPreNatalVacinacaoDto(
    val vacina: AcompanhamentoPreNatalVacinaDto,
    val idadeGestacionalNaAplicacao: String? = null
)
