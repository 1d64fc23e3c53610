/*
 * Holds six Long counts as immutable values with generated equals and copy; the class derives no
 * ratio and checks no bound between them.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model

data class IndicesAcompanhamentoMicroareaDto(
    val quantidadeImoveisAtualizados: Long,
    val totalImoveisAtualizados: Long,
    val quantidadeImoveisCadastroCompleto: Long,
    val totalImoveisNaoRecusados: Long,
    val quantidadeDomiciliosAvaliados: Long,
    val quantidadeDomiciliosVisitados: Long
)
