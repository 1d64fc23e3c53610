/*
 * Rejects removing the Administrador profile from the municipality's responsible user, as an
 * HttpBadRequest with a fixed Portuguese message.
 */
package br.ufsc.bridge.pec.backend.module.perfil.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class PerfilRemoverAdministradorException extends HttpBadRequest {

    private static final long serialVersionUID = 1L;

    public PerfilRemoverAdministradorException() {
        super("Perfil Administrador não pode ser removido do responsável pelo município.");
    }

}
