/*
 * Holds one food-consumption question and the list of answers given to it.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

data class PerguntasRespostasHistoricoConsumoAlimentar(
    val pergunta: String,
    val respostas: List<String>,
)
