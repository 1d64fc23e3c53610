/*
 * Fingerprints raw bytes with SHA-256. Each call takes a new MessageDigest, so calls share no
 * digest state.
 */
package br.ufsc.bridge.pec.backend.common.util

import java.security.MessageDigest
import java.util.HexFormat

object HashUtils {

    /**
     * The SHA-256 digest of the bytes, as lowercase hex (64 characters).
     */
    fun getHexDigestFromHashWithSha256(bytes: ByteArray): String =
        HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes))
}
