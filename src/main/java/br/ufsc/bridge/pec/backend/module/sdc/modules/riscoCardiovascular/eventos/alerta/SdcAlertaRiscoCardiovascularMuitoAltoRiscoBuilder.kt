/*
 * Builds the very high cardiovascular risk alert, the counterpart of the high risk builder with
 * its own constants. The input is never read, so every call returns an equal alert.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.eventos.alerta

import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdcBuilder
import br.ufsc.bridge.pec.backend.module.sdc.model.SdcInputModel
import br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.constants.alerta.AlertaRiscoCardiovascularMuitoAltoRiscoConstants

class SdcAlertaRiscoCardiovascularMuitoAltoRiscoBuilder : EventoSdcBuilder {
    override fun build(input: SdcInputModel): SdcAlertaRiscoCardiovascular {
        // The constant id is used as is. No suffix marks notification here, while notificar below
        // is fixed to true.
        val idAlerta = AlertaRiscoCardiovascularMuitoAltoRiscoConstants.AlertaRiscoCardiovascularMuitoAltoRisco.id

        return SdcAlertaRiscoCardiovascular(
            id = idAlerta,
            titulo = AlertaRiscoCardiovascularMuitoAltoRiscoConstants.AlertaRiscoCardiovascularMuitoAltoRisco.titulo,
            subtitulo = AlertaRiscoCardiovascularMuitoAltoRiscoConstants.AlertaRiscoCardiovascularMuitoAltoRisco.subtitulo,
            notificar = true,
        )
    }
}
