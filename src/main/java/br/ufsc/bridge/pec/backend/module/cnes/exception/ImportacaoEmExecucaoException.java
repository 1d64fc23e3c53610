/*
 * Fixed-message rejection saying a CNES file is already being imported for this municipality.
 */
package br.ufsc.bridge.pec.backend.module.cnes.exception;

public class ImportacaoEmExecucaoException extends ValidacaoCnesException {
    public ImportacaoEmExecucaoException() {
        super("Já existe um arquivo CNES sendo importado para este município.");
    }
}
