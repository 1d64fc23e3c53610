/*
 * The common contract of every SDC event, which CondutaSdc and RastreamentoSdc extend.
 */
package br.ufsc.bridge.pec.backend.module.sdc.model

import br.ufsc.bridge.pec.backend.module.risco.model.enums.TipoRiscoEnum

/**
 * Something the clinical decision support shows for an attendance (an alert, a recommended conduct,
 * a screening result), with the risks it identifies.
 */
interface EventoSdc {
    /**
     * Enum events, such as the smoking action, return the constant's name here.
     */
    val id: String
    val titulo: String?
    val subtitulo: String?
    val riscos: Set<TipoRiscoEnum>
}
