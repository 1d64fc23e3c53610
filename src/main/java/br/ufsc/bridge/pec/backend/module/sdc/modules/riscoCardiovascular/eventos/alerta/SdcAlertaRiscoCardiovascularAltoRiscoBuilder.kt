/*
 * Builds the high cardiovascular risk alert entirely from constants. The input is ignored, and the
 * alert is always flagged for notification.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.eventos.alerta

import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.constants.alerta.AlertaRiscoCardiovascularAltoRiscoConstants

class SdcAlertaRiscoCardiovascularAltoRiscoBuilder : EventoSdcBuilder {
    override fun build(input: SdcInputModel): SdcAlertaRiscoCardiovascular {
        // Unlike the pre-eclampsia builders, this id never gets a _NOTIFICAR suffix, even though
        // notificar is always true.
        val idAlerta = AlertaRiscoCardiovascularAltoRiscoConstants.AlertaRiscoCardiovascularAltoRisco.id

        return SdcAlertaRiscoCardiovascular(
            id = idAlerta,
            titulo = AlertaRiscoCardiovascularAltoRiscoConstants.AlertaRiscoCardiovascularAltoRisco.titulo,
            subtitulo = AlertaRiscoCardiovascularAltoRiscoConstants.AlertaRiscoCardiovascularAltoRisco.subtitulo,
            notificar = true,
        )
    }
}
