package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

/**
 * One breast surgery of the mammography form: the surgery and the years it was done on each breast.
 */
data class CirurgiaMamaLinhaDto(
    val cirurgia: String,
    val mamaDireita: String? = null,
    val mamaEsquerda: String? = null,
)
