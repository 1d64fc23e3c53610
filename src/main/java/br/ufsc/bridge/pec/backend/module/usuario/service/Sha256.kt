/*
 * Hashes a string's UTF-8 bytes with SHA-256 into 64 lowercase hex digits.
 */
package br.ufsc.bridge.pec.backend.module.usuario.service

import java.security.MessageDigest

/**
 * Hex-encoded SHA-256 digests.
 */
object Sha256 {

    @JvmStatic
    fun createHash(value: String): String {
        return MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }
}
