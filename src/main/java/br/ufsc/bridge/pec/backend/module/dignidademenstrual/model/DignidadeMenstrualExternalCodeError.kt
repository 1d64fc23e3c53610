/*
 * Lists the known error kinds, each tied to the fixed string held in codeError.
 */
package br.ufsc.bridge.pec.backend.module.dignidademenstrual.model

enum class DignidadeMenstrualExternalCodeError(val codeError: String) {
    NOT_FOUND("api.resource-notfound"),
    NOT_AUTHORIZED("api.pessoa-dignidade-resource-notauthorized"),
    USERSUS_NOT_FOUND("api.usersus-resource-notfound"),
    RMS_NOT_FOUND("api.rms-resource-notfound"),
    INVALID_HASH("api.error-validate-hash"),
    PDF_EXPORT_ERROR("api.error-export-pdf"),
    /**
     * Unlike every other code here, this one lacks the "api." prefix.
     */
    UNKNOWN("unknown_error");
}
