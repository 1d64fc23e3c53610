/*
 * Immutable value pairing a token string with two Instants, obtidoEm and expiraEm.
 */
package br.ufsc.bridge.pec.backend.module.stt.model

import java.time.Instant

data class TokenStt(
    val valor: String,
    val obtidoEm: Instant,
    val expiraEm: Instant,
)
