/*
 * Wraps a plain message in HttpBadRequest and is used when a certificate configuration is
 * rejected.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class ConfiguracaoCertificadoException extends HttpBadRequest {
    private static final long serialVersionUID = -2804356806938473055L;

    public ConfiguracaoCertificadoException(String message) {
        super(message);
    }
}
