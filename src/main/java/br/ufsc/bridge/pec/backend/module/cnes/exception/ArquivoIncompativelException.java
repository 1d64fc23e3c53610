/*
 * Signals a file that does not follow the CNES layout, optionally giving the line and column where
 * reading stopped.
 */
package br.ufsc.bridge.pec.backend.module.cnes.exception;

public class ArquivoIncompativelException extends ValidacaoCnesException {
    /**
     * Both ints are formatted with %s, so (12, 5) reads "linha 12, coluna 5".
     */
    public ArquivoIncompativelException(final int lineNumber, final int columnNumber, final Throwable cause) {
        super(String.format("O arquivo não está de acordo com o padrão do CNES, Erro na linha %s, coluna %s.", lineNumber, columnNumber), cause);
    }

    public ArquivoIncompativelException(final Throwable cause) {
        super("O arquivo não está de acordo com o padrão do CNES.", cause);
    }
}
