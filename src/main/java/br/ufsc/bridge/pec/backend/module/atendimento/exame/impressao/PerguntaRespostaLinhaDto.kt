package br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao

/**
 * One line of a screening form as printed: two question/answer pairs side by side (the right one may be empty).
 */
data class PerguntaRespostaLinhaDto(
    val perguntaEsquerda: String,
    val respostaEsquerda: String,
    val perguntaDireita: String? = null,
    val respostaDireita: String? = null,
)
