/*
 * Rejects removing the Instalador profile from the system installer, as an HttpBadRequest with a
 * fixed Portuguese message and no arguments.
 */
package br.ufsc.bridge.pec.backend.module.perfil.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class PerfilRemoverInstaladorException extends HttpBadRequest {

    private static final long serialVersionUID = 1L;

    public PerfilRemoverInstaladorException() {
        super("Perfil Instalador não pode ser removido do instalador do sistema.");
    }

}
