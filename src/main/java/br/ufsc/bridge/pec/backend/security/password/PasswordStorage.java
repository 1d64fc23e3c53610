/*
 * Hashes passwords with PBKDF2 and later checks a password against the stored text. createHash
 * draws a fresh salt from the shared SecureRandom, derives the key through pbkdf2, and joins the
 * algorithm, count, salt and key with colons. verifyPassword splits that text and rejects any
 * layout or algorithm it does not know. It then reruns pbkdf2 with the stored count, salt and key
 * length and compares the result in constant time. The two nested exceptions let callers tell a
 * broken stored value (PasswordStorageException) from a failing provider
 * (CannotPerformOperationException).
 */
package br.ufsc.bridge.pec.backend.security.password;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 password hashes. A stored hash reads "algorithm:iterations:salt:hash", salt and
 * hash in Base64, so the cost can change without invalidating the hashes already stored.
 */
public final class PasswordStorage {

    /**
     * Written into every hash and required on verify, so changing it makes verifyPassword reject
     * every stored hash as an unknown format.
     */
    private static final String ALGORITHM = "PBKDF2WithHmacSHA256";
    /**
     * Used only by createHash; verifyPassword reads the count from the stored text, so raising
     * this leaves older hashes verifiable.
     */
    private static final int ITERATIONS = 64000;
    private static final int SALT_BYTES = 24;
    private static final int HASH_BYTES = 32;

    /**
     * One generator serves all calls, and each hash gets its own salt, so hashing one password
     * twice gives two different texts.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordStorage() {
    }

    public static String createHash(String password) throws CannotPerformOperationException {
        byte[] salt = new byte[SALT_BYTES];
        RANDOM.nextBytes(salt);
        byte[] hash = pbkdf2(password.toCharArray(), salt, ITERATIONS, HASH_BYTES);
        Base64.Encoder base64 = Base64.getEncoder();
        return ALGORITHM + ":" + ITERATIONS + ":" + base64.encodeToString(salt) + ":" + base64.encodeToString(hash);
    }

    /**
     * A null or malformed stored hash is an error, not a mismatch.
     */
    public static boolean verifyPassword(String password, String storedHash) throws PasswordStorageException {
        if (storedHash == null) {
            throw new PasswordStorageException("Hash de senha ausente.");
        }
        // Java's split drops trailing empty parts, so "a:b:c:" gives three parts and is rejected;
        // standard Base64 has no colon, so a well-formed text always splits in four.
        String[] parts = storedHash.split(":");
        if (parts.length != 4 || !ALGORITHM.equals(parts[0])) {
            throw new PasswordStorageException("Hash de senha em formato desconhecido.");
        }
        int iterations;
        byte[] salt;
        byte[] hash;
        try {
            // NumberFormatException is an IllegalArgumentException, as is the decoder's error, so
            // one catch covers all three parses.
            iterations = Integer.parseInt(parts[1]);
            salt = Base64.getDecoder().decode(parts[2]);
            hash = Base64.getDecoder().decode(parts[3]);
        } catch (IllegalArgumentException e) {
            throw new PasswordStorageException("Hash de senha em formato desconhecido.", e);
        }
        // The key length comes from the stored hash, not HASH_BYTES, so a hash of another length
        // is still compared.
        byte[] testHash = pbkdf2(password.toCharArray(), salt, iterations, hash.length);
        // Constant-time comparison, so the time taken tells nothing about how much matched.
        return MessageDigest.isEqual(hash, testHash);
    }

    private static byte[] pbkdf2(char[] password, byte[] salt, int iterations, int bytes)
            throws CannotPerformOperationException {
        try {
            // PBEKeySpec takes the length in bits: 32 bytes become 256.
            PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, bytes * 8);
            return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new CannotPerformOperationException("Não foi possível calcular o hash da senha.", e);
        }
    }

    public static class PasswordStorageException extends Exception {

        private static final long serialVersionUID = 1L;

        public PasswordStorageException(String message) {
            super(message);
        }

        public PasswordStorageException(String message, Throwable source) {
            super(message, source);
        }
    }

    public static class CannotPerformOperationException extends PasswordStorageException {

        private static final long serialVersionUID = 1L;

        public CannotPerformOperationException(String message, Throwable source) {
            super(message, source);
        }
    }
}
