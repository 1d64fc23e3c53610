/*
 * Carries a fixed message that only XML and ZIP extensions are accepted, with no cause attached.
 */
package br.ufsc.bridge.pec.backend.module.cnes.exception;

public class ExtensaoInvalidaException extends ValidacaoCnesException {
    public ExtensaoInvalidaException() {
        super("Apenas arquivos com extensão XML e ZIP são permitidos.");
    }
}
