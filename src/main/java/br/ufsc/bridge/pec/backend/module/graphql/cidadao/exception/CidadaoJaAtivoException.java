/*
 * Signals a bad-request error, through HttpBadRequest, when a citizen being reactivated has
 * already been reactivated by another user.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class CidadaoJaAtivoException extends HttpBadRequest {

    private static final long serialVersionUID = 1L;

    public CidadaoJaAtivoException() {
        super("Este cidadão foi reativado por outro usuário.");
    }
}
