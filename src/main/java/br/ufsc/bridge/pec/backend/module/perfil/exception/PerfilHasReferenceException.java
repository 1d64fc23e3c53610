/*
 * Rejects deleting a profile that is still referenced elsewhere in the system, as an
 * HttpBadRequest with a fixed Portuguese message.
 */
package br.ufsc.bridge.pec.backend.module.perfil.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class PerfilHasReferenceException extends HttpBadRequest {

    private static final long serialVersionUID = 1L;
    
    public PerfilHasReferenceException() {
        super("Perfil não pode ser excluído pois possui referências no sistema");
    }

}
