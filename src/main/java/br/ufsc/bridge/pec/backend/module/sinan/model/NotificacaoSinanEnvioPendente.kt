/*
 * Holds a notificacaoSinanEnvioId together with its NotificacaoSinanApiRequest as one immutable
 * value.
 */
package br.ufsc.bridge.pec.backend.module.sinan.model

import br.ufsc.bridge.pec.backend.module.sinan.api.model.NotificacaoSinanApiRequest

data class NotificacaoSinanEnvioPendente(
    val notificacaoSinanEnvioId: Long,
    val request: NotificacaoSinanApiRequest
)
