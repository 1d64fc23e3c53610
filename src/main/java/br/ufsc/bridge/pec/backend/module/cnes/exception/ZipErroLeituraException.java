/*
 * Fixed-message error saying the ZIP file could not be read; it takes no cause.
 */
package br.ufsc.bridge.pec.backend.module.cnes.exception;

public class ZipErroLeituraException extends ValidacaoCnesException {
    public ZipErroLeituraException() {
        super("Não foi possível ler o arquivo ZIP.");
    }
}
