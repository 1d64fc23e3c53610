/*
 * Bad-request exception, built on HttpBadRequest, whose fixed message refuses deletion of a
 * lotação that is linked to an atendimento.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.exception;

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest;

public class LotacaoPossuiAtendimentoException extends HttpBadRequest {
    private static final long serialVersionUID = 1L;

    public LotacaoPossuiAtendimentoException() {
	super("A lotação não pode ser excluída pois possui um atendimento associado.");
    }
}
