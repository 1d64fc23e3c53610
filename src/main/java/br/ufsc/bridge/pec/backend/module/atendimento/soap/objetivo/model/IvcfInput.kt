/*
 * Wraps one Ivcf application as a list of question–answer entries.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

data class IvcfInput(
    val aplicacao: List<IvcfPerguntaRespostaInput>
)
