package br.ufsc.bridge.pec.backend.module.lembrete.model

/**
 * A reminder written in an attendance: a new one (no id) or a new version of an existing one (its
 * id). A public reminder is seen by every professional of the record, a private one only by its
 * author.
 */
data class LembreteSaveInput(
    val id: Long? = null,
    val descricao: String? = null,
    val visibilidadePublica: Boolean? = null,
    val ativo: Boolean? = null,
)
