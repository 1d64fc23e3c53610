/*
 * Input keyed by cidadaoId, with optional tipoAtendimento and tipoServico fields that both default
 * to null when omitted.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.model

import br.ufsc.bridge.pec.model.enums.ListaEsperaTipoAtendimentoEnum

data class UnidadesSaudeByGarantiaAcessoCidadaoInput(
    val cidadaoId: Long,
    val tipoAtendimento: ListaEsperaTipoAtendimentoEnum? = null,
    val tipoServico: Long? = null,
)
