/*
 * Unchecked exception that wraps another exception as its cause.
 */
package br.ufsc.bridge.pec.backend.module.bolsafamilia.exception

class ImportacaoBolsaFamiliaRollbackException(e: Exception) : RuntimeException(e) {

    companion object {
        private const val serialVersionUID = 1281349103499650529L
    }
}
