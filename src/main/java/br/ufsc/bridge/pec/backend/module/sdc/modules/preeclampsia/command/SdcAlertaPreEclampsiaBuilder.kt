/*
 * Builds the main pre-eclampsia alert from fixed constants (title, subtitle, recommendations and
 * accordion content), deriving only its id and notificar flag from the input.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.command

import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.constants.alerta.SdcAlertaPreEclampsiaConstants
import br.ufsc.bridge.pec.backend.module.sdc.modules.preeclampsia.eventos.alerta.SdcAlertaPreEclampsia
import br.ufsc.bridge.pec.backend.util.isTrue

class SdcAlertaPreEclampsiaBuilder : EventoSdcBuilder {

    override fun build(input: SdcInputModel): SdcAlertaPreEclampsia {
        // Inverse of the conduct builder: notificar is true when isBotaoPreNatalAtivo is false or
        // null. For example, null becomes false, then true, and the id gets _NOTIFICAR; true
        // becomes false and leaves the base id.
        val notificar = !(input.isBotaoPreNatalAtivo ?: false)
        val idAlerta = SdcAlertaPreEclampsiaConstants.AlertaPreEclampsia.id + notificar.isTrue {
            "_NOTIFICAR"
        }.orEmpty()

        return SdcAlertaPreEclampsia(
            id = idAlerta,
            titulo = SdcAlertaPreEclampsiaConstants.AlertaPreEclampsia.titulo,
            subtitulo = SdcAlertaPreEclampsiaConstants.AlertaPreEclampsia.subtitulo,
            recomendacoes = SdcAlertaPreEclampsiaConstants.AlertaPreEclampsia.recomendacoes,
            notificar = notificar,
            conteudoAccordion = SdcAlertaPreEclampsiaConstants.AlertaPreEclampsia.conteudoAccordion,
        )
    }

}
