/*
 * Reports failures through HttpBadRequest, carrying a ValidationErrorDto instead of a message, and
 * Lombok adds the getter for it.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.exception;

import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.model.ValidationErrorDto;
import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

import lombok.Getter;

@Getter
public class ConfiguracaoCertificadoValidationException extends HttpBadRequest {
    private static final long serialVersionUID = 7526155412866682211L;

    private final ValidationErrorDto messageErrorDto;

    public ConfiguracaoCertificadoValidationException(ValidationErrorDto messageErrorDto) {
        // No message reaches the superclass, so callers read the details through
        // getMessageErrorDto.
        this.messageErrorDto = messageErrorDto;
    }
}
