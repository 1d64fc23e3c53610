/*
 * GraphQL mutation input carrying an optional enabled flag and a directory.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.anexoarquivos.model

data class AlterarConfiguracaoAnexoArquivosInput(
    val habilitado: Boolean?,
    val diretorio: String
    )
