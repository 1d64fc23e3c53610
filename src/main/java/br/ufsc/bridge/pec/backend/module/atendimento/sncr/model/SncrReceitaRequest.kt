package br.ufsc.bridge.pec.backend.module.atendimento.sncr.model

/**
 * Estrutura de dados que representa uma requisição referente a uma numeração de receita SNCR.
 *
 * @param tipo o tipo da receita SNCR.
 * @param conselho a sigla do Conselho Profissional do profissional de saúde prescritor.
 * @param uf a UF de inscrição do profissional de saúde prescritor no Conselho.
 * @param documento o documento do profissional de saúde prescritor.
 * @param cnpj o CNPJ do estabelecimento.
 */
data class SncrReceitaRequest(
    val tipo: String,
    val conselho: String,
    val uf: String,
    val documento: String,
    val cnpj: String,
)
