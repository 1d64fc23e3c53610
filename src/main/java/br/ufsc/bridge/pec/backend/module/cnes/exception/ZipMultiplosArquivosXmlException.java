/*
 * Fixed-message rejection for a ZIP archive that holds more than one XML file.
 */
package br.ufsc.bridge.pec.backend.module.cnes.exception;

public class ZipMultiplosArquivosXmlException extends ValidacaoCnesException {
    public ZipMultiplosArquivosXmlException() {
        super("O arquivo ZIP não pode conter mais de um arquivo XML.");
    }
}
