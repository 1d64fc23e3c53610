/*
 * Extends the event contract with the screening's outcome, the risk group it concerns and where
 * the risk came from.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

import br.ufsc.bridge.pec.backend.module.risco.model.enums.GrupoRiscoEnum
import br.ufsc.bridge.pec.backend.module.risco.model.enums.OrigemRiscoEnum

/**
 * A screening event: its result for one risk group.
 */
interface RastreamentoSdc : EventoSdc {
    val resultado: ResultadoRastreamentoEnum
    val grupo: GrupoRiscoEnum
    val origemRisco: OrigemRiscoEnum
}
