/*
 * Fixed-message rejection for an empty ZIP archive.
 */
package br.ufsc.bridge.pec.backend.module.cnes.exception;

public class ZipVazioException extends ValidacaoCnesException {
    public ZipVazioException() {
        super("O arquivo ZIP não pode estar vazio.");
    }
}
