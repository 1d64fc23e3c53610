/*
 * Static utility that builds a string by drawing each character independently and uniformly from a
 * 62-character alphabet. The private constructor keeps it from being instantiated.
 */
package br.ufsc.bridge.pec.backend.security.password;

import java.security.SecureRandom;

/**
 * Random credentials made of letters and digits, drawn from a cryptographically strong source.
 */
public final class PasswordGenerator {

    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * One SecureRandom serves every call and is safe to share across threads.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordGenerator() {
    }

    public static String generateRandomCharSequence(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) returns 0 to 61 uniformly, so no character is favored. A length of 0
            // returns an empty string, and a negative length makes the StringBuilder constructor
            // throw.
            sb.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }
}
