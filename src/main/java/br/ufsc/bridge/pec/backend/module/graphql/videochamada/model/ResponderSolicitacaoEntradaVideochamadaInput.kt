/*
 * Input pairing a videochamada uuid and participant id with a
 * RespostaSolicitacaoEntradaVideochamadaEnum answer to an entry request.
 */
package br.ufsc.bridge.pec.backend.module.graphql.videochamada.model

import br.ufsc.bridge.pec.backend.module.videochamada.model.RespostaSolicitacaoEntradaVideochamadaEnum

data class ResponderSolicitacaoEntradaVideochamadaInput(
    val videochamadaUuid: String,
    val participanteId: String,
    val resposta: RespostaSolicitacaoEntradaVideochamadaEnum
)
