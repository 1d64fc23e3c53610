package br.ufsc.bridge.pec.backend.module.atendimento.sncr.service

import java.time.Duration

/**
 * Stored logins end this long before the token's own expiry time.
 */
internal val EXPIRATION_MARGIN = Duration.ofSeconds(30)
