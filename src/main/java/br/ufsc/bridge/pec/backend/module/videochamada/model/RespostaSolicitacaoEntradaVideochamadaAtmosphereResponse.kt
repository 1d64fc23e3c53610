/*
 * The answer to an entry request. participanteNegadoId is optional and defaults to null.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.model

data class RespostaSolicitacaoEntradaVideochamadaAtmosphereResponse(
    val resposta: RespostaSolicitacaoEntradaVideochamadaEnum,
    val participanteNegadoId: String? = null
)
