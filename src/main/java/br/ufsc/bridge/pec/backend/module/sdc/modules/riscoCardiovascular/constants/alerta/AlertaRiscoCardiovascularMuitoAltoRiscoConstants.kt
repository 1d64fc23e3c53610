/*
 * The identifier and texts of the very high cardiovascular risk alert; its subtitle is the same
 * common value that the high risk alert uses.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.constants.alerta

object AlertaRiscoCardiovascularMuitoAltoRiscoConstants {

    object AlertaRiscoCardiovascularMuitoAltoRisco {
        const val id = "ALERTA_SDC_RISCO_CARDIOVASCULAR_MUITO_ALTO_RISCO"
        const val titulo = "Risco cardiovascular muito alto"
        val subtitulo = AlertaRiscoCardiovascularCommonConstants.subtitulo
    }
}
