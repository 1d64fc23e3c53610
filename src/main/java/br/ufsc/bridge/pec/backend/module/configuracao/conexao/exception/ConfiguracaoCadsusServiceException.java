/*
 * Exception with a fixed message saying the internet must be enabled before CADSUS can be disabled
 * for an interval; it extends HttpBadRequest.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class ConfiguracaoCadsusServiceException extends HttpBadRequest {
    private static final long serialVersionUID = 1L;

    public ConfiguracaoCadsusServiceException() {
        super("A internet deve estar habilitada para que o CADSUS seja desabilitado por um intervalo de tempo");
    }
}
