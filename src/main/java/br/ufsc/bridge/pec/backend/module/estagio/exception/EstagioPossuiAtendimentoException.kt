/*
 * The HTTP bad-request error that reports an estágio lotação cannot be deleted while an
 * atendimento references it.
 */
package br.ufsc.bridge.pec.backend.module.estagio.exception

import br.ufsc.bridge.pec.backend.security.exception.HttpBadRequest

class EstagioPossuiAtendimentoException: HttpBadRequest("A lotação de estágio não pode ser excluída pois possui um atendimento associado.") {

	companion object {
		/**
		 * Fixed serialization version for this exception type.
		 */
		private const val serialVersionUID: Long = 1
	}
}
