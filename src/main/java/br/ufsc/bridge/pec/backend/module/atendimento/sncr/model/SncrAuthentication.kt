/*
 * Holds mutable authentication state keyed by a CPF, with an expiry instant and an initially null
 * token.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.sncr.model

import java.time.Instant

class SncrAuthentication(
    val cpf: String,
    var state: String?,
    var expiresAt: Instant
) {
    /**
     * Stays null until assigned after construction.
     */
    var token: String? = null
}
