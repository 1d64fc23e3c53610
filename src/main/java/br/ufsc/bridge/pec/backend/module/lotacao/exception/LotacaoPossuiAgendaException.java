/*
 * Bad-request exception, built on HttpBadRequest, whose fixed message refuses deletion of a
 * lotação that has a registered agenda.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class LotacaoPossuiAgendaException extends HttpBadRequest {
    private static final long serialVersionUID = 1L;

    public LotacaoPossuiAgendaException() {
	super("A lotação não pode ser excluída pois possui uma agenda cadastrada.");
    }
}
