/*
 * Wraps the underlying failure in a fixed message saying the file's version does not match the
 * CNES standard.
 */
package br.ufsc.bridge.pec.backend.module.cnes.exception;

public class VersaoArquivoIncompativelException extends ValidacaoCnesException {
    public VersaoArquivoIncompativelException(final Throwable cause) {
        super("A versão do arquivo não está de acordo com o padrão do CNES.", cause);
    }
}
