/*
 * Bundles the required profissional, unidadeSaude and cbo ids; equipe may be null and perfis
 * defaults to empty.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.model

data class LotacaoInput(

    val profissional: Long,

    val unidadeSaude: Long,

    val equipe: Long?=null,

    val cbo: Long,

    val ativo: Boolean,

    val perfis: List<Long> = emptyList(),

    val atualizaPerfil: Boolean
)
