/*
 * Save input: a reference unit id plus linked unit ids, empty by default.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.servico.model

data class SalvarVinculacaoServicoInput(
    val referenciaId: Long,
    val vinculacoesId: Set<Long> = emptySet()
)
