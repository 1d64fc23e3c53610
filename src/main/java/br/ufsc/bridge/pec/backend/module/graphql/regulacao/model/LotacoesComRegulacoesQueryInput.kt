/*
 * Input for a lotacao query filtered by an optional professional name, null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.graphql.regulacao.model

data class LotacoesComRegulacoesQueryInput(
    val nomeProfissional: String? = null
)
