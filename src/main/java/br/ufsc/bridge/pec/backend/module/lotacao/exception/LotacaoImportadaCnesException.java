/*
 * Unchecked exception whose fixed message says a lotação imported from CNES cannot be deleted.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.exception;

public class LotacaoImportadaCnesException extends RuntimeException {
    public LotacaoImportadaCnesException() {
        super("Lotação não pode ser excluída pois foi importada do CNES");
    }
}
