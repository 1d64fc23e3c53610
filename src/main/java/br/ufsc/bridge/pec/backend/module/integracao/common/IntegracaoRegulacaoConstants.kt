/*
 * Shared response object keys and default page size for regulation integration.
 */
package br.ufsc.bridge.pec.backend.module.integracao.common

object IntegracaoRegulacaoConstants {
    const val RESPONSE_METADATA_OBJECT_KEY = "messages"
    const val RESPONSE_ERROR_OBJECT_KEY = "errors"
    const val DEFAULT_PAGE_SIZE = 100
}
