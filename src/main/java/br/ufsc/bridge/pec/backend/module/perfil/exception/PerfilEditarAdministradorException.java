/*
 * Rejects editing the municipal administrator's profile, as an HttpBadRequest carrying a fixed
 * Portuguese message and no other state.
 */
package br.ufsc.bridge.pec.backend.module.perfil.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class PerfilEditarAdministradorException extends HttpBadRequest {

    private static final long serialVersionUID = 1L;

    public PerfilEditarAdministradorException() {
        super("Perfil do administrador do município não pode ser editado.");
    }

}
