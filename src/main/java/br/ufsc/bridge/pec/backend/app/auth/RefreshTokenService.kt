/*
 * Keeps refresh tokens in a concurrent map keyed by token id, so lookups and revocations from
 * different requests need no extra locking.
 */
package br.ufsc.bridge.pec.backend.app.auth

import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import org.springframework.stereotype.Service

/**
 * The refresh tokens that let a client open a new session without the password, each issued to a
 * login name (the professional's CPF) until its expiry. They live in this server's memory.
 */
@Service
class RefreshTokenService {

    private val tokens = ConcurrentHashMap<String, RefreshToken>()

    /**
     * Gives the stored token whatever its dataExpiracao, and null for an unknown id.
     */
    fun getById(id: String): RefreshToken? = tokens[id]

    /**
     * Revokes every token of the login name, e.g. after its password changed.
     */
    fun removeTokensByPrincipal(nomePrincipal: String) {
        // removeIf on the values view deletes the matching map entries themselves.
        tokens.values.removeIf { it.nomePrincipal == nomePrincipal }
    }

    data class RefreshToken(val id: String, val nomePrincipal: String, val dataExpiracao: Instant)
}
