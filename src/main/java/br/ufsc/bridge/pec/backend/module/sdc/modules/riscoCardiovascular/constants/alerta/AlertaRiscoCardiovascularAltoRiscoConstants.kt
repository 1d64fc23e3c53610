/*
 * The identifier and texts of the high cardiovascular risk alert; its subtitle is read from the
 * common alert constants.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.constants.alerta

object AlertaRiscoCardiovascularAltoRiscoConstants {

    object AlertaRiscoCardiovascularAltoRisco {
        const val id = "ALERTA_SDC_RISCO_CARDIOVASCULAR_ALTO_RISCO"
        const val titulo = "Risco cardiovascular alto"
        val subtitulo = AlertaRiscoCardiovascularCommonConstants.subtitulo
    }
}
