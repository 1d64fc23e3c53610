/*
 * The outcomes of an entry request: accepted, denied, timed out, or full.
 */
package br.ufsc.bridge.pec.backend.module.videochamada.model

enum class RespostaSolicitacaoEntradaVideochamadaEnum {
    ACEITA,
    NEGADA,
    TIMEOUT,
    VIDEOCHAMADA_LOTADA
}
