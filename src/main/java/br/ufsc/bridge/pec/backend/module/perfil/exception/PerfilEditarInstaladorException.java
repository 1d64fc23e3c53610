/*
 * Rejects editing the installer's profile, as an HttpBadRequest carrying a fixed Portuguese
 * message and no other state.
 */
package br.ufsc.bridge.pec.backend.module.perfil.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class PerfilEditarInstaladorException extends HttpBadRequest {

    private static final long serialVersionUID = 1L;

    public PerfilEditarInstaladorException() {
        super("Perfil do instalador não pode ser editado.");
    }
}
