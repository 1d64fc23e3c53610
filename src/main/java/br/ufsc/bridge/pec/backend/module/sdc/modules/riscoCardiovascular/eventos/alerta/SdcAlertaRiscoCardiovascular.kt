package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.eventos.alerta

import br.ufsc.bridge.pec.backend.module.risco.model.enums.TipoRiscoEnum
import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdc

/**
 * An alert of the citizen's cardiovascular risk stratum; notificar asks the screen to call
 * attention to it.
 */
data class SdcAlertaRiscoCardiovascular(
    override val id: String,
    override val titulo: String,
    override val subtitulo: String?,
    val notificar: Boolean,
    override val riscos: Set<TipoRiscoEnum> = setOf(),
) : EventoSdc
