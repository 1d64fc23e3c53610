/*
 * Pairs a CPF with the instant at which a token expires.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.model

import java.time.Instant

internal data class SncrTokenAttributes(val cpf: String, val expiresAt: Instant)
