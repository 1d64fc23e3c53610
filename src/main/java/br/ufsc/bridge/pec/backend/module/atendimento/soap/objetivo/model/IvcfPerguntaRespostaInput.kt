/*
 * Pairs one IvcfPerguntaDbEnum question with a Boolean answer that may be null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

import br.gov.bradebex.esus.model.res.enums.IvcfPerguntaDbEnum

data class IvcfPerguntaRespostaInput(
    val pergunta: IvcfPerguntaDbEnum,
    val resposta: Boolean?
)
