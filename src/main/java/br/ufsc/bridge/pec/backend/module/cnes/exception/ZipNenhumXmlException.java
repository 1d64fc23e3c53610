/*
 * Fixed-message rejection for a ZIP archive that contains no XML file at all.
 */
package br.ufsc.bridge.pec.backend.module.cnes.exception;

public class ZipNenhumXmlException extends ValidacaoCnesException {
    public ZipNenhumXmlException() {
        super("O arquivo ZIP deve conter pelo menos um arquivo XML.");
    }
}
