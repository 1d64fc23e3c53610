/*
 * Rejects renaming a default profile, as an HttpBadRequest with a fixed Portuguese message and no
 * arguments.
 */
package br.ufsc.bridge.pec.backend.module.perfil.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class PerfilPadraoNomeException extends HttpBadRequest {

    private static final long serialVersionUID = 1L;

    public PerfilPadraoNomeException() {
        super("Perfis padrão não podem ter o nome alterado");
    }

}
