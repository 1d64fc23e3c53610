/*
 * Adapts the PasswordStorage hashing helpers to Spring Security's PasswordEncoder. Encoding and
 * matching both delegate to PasswordStorage, and its checked exceptions become an unchecked one
 * that the interface methods are allowed to throw.
 */
package br.ufsc.bridge.pec.backend.security.password;

import org.springframework.security.crypto.password.PasswordEncoder;

public class PasswordStorageEncoder implements PasswordEncoder {

    @Override
    public String encode(CharSequence rawPassword) {
        try {
            return PasswordStorage.createHash(rawPassword.toString());
        } catch (PasswordStorage.CannotPerformOperationException e) {
            // A hashing failure is rethrown wrapped, and the original cause is kept.
            throw new PasswordStorageEncoderException("Erro ao criptogafar senha.", e);
        }
    }

    @Override
    public boolean matches(CharSequence rawPassword, String encodedPassword) {
        try {
            return PasswordStorage.verifyPassword(rawPassword.toString(), encodedPassword);
        } catch (PasswordStorage.PasswordStorageException e) {
            throw new PasswordStorageEncoderException("Erro ao verificar senha.", e);
        }
    }

    public static class PasswordStorageEncoderException extends RuntimeException {

        private static final long serialVersionUID = 565357199823911601L;

        public PasswordStorageEncoderException(String message) {
            super(message);
        }

        public PasswordStorageEncoderException(String message, Throwable source) {
            super(message, source);
        }

    }
}
