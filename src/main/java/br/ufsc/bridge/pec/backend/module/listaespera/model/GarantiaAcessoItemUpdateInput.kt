/*
 * Holds the update values for the item identified by garantiaAcessoId; tipoAtendimento and
 * tipoServico are nullable but have no defaults, so callers must pass them.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.model

import br.ufsc.bridge.pec.model.enums.ListaEsperaTipoAtendimentoEnum

data class GarantiaAcessoItemUpdateInput(
    val garantiaAcessoId: Long,
    val equipeId: Long? = null,
    val tipoAtendimento: ListaEsperaTipoAtendimentoEnum?,
    val tipoServico: Long?,
    val motivo: String,
)
