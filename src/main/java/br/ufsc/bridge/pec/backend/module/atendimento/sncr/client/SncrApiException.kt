/*
 * Single failure type for SNCR calls, carrying an HTTP status when known.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.client

class SncrApiException(val status: Int? = null) : RuntimeException("Não foi possível concluir a comunicação com o SNCR.")
