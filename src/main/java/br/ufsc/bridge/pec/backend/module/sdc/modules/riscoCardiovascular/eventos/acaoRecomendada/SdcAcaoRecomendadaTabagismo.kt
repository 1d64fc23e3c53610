/*
 * A single-constant enum that serves as an EventoSdc with no title, no subtitle and no risks. Its
 * one constant, ACAO_RECOMENDADA_TABAGISMO, is also its id.
 */
package br.ufsc.bridge.pec.backend.module.sdc.modules.riscoCardiovascular.eventos.acaoRecomendada

import br.ufsc.bridge.pec.backend.module.risco.model.enums.TipoRiscoEnum
import br.ufsc.bridge.pec.backend.module.sdc.model.EventoSdc

/**
 * Asks the professional to answer whether the citizen smokes, when nothing on record tells.
 */
enum class SdcAcaoRecomendadaTabagismo : EventoSdc {
    ACAO_RECOMENDADA_TABAGISMO;

    /**
     * id comes from name, so renaming the constant changes the id.
     */
    override val id: String get() = name
    override val titulo: String? get() = null
    override val subtitulo: String? get() = null
    override val riscos: Set<TipoRiscoEnum> get() = setOf()
}
