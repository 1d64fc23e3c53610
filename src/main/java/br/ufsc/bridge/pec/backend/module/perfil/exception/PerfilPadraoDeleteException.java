/*
 * Rejects deleting a default profile, as an HttpBadRequest with a fixed Portuguese message and no
 * arguments.
 */
package br.ufsc.bridge.pec.backend.module.perfil.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class PerfilPadraoDeleteException extends HttpBadRequest {
    
    private static final long serialVersionUID = 1L;

    public PerfilPadraoDeleteException() {
        super("Perfil padrão não pode ser excluído");
    }
}
