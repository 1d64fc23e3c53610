/*
 * Unchecked "locality not found" error that extends RuntimeException directly, so it lacks the
 * BAD_REQUEST mapping of ValidacaoCnesException.
 */
package br.ufsc.bridge.pec.backend.module.cnes.exception;

public class LocalidadeNaoEncontradaException extends RuntimeException {
    public LocalidadeNaoEncontradaException() {
        super("Localidade não encontrada");
    }
}
