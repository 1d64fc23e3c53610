/*
 * Declares one call that turns a notification's print DTO into PDF bytes; the type allows no null
 * result.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.pec.backend.integration.model.NotificacaoReceitaImpressaoDto

/**
 * Generates the PDF of a controlled prescription's notification (notificação de receita).
 */
interface NotificacaoReceitaPdfEsusService {
    fun generateNotificacaoReceitaPdf(notificacao: NotificacaoReceitaImpressaoDto): ByteArray
}
