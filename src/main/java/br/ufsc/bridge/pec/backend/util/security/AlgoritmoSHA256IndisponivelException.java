/*
 * Unchecked wrapper raised when the JVM offers no SHA-256 MessageDigest, keeping that exception as
 * its cause.
 */
package br.ufsc.bridge.pec.backend.util.security;

public class AlgoritmoSHA256IndisponivelException extends RuntimeException {
    private static final long serialVersionUID = -4154686093889630183L;

    public AlgoritmoSHA256IndisponivelException(Exception ex) {
        super("Algoritmo SHA-256 não disponível", ex);
    }
}
