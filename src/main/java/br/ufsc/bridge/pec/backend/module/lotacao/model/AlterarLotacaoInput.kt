/*
 * Holds an id, an active flag and profile ids, which default to an empty list.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.model

data class AlterarLotacaoInput (
    val id: Long,
    val ativo: Boolean,
    val perfis: List<Long> = emptyList(),
    val atualizaPerfil: Boolean
)
