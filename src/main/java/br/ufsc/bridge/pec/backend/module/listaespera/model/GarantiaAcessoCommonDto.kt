/*
 * Data holder with required cidadaoId and unidadeSaudeId; tipoAtendimento and tipoServicoId are
 * optional and default to null.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.model

import br.ufsc.bridge.pec.model.enums.ListaEsperaTipoAtendimentoEnum

data class GarantiaAcessoCommonDto(
    val cidadaoId: Long,
    val tipoAtendimento: ListaEsperaTipoAtendimentoEnum? = null,
    val tipoServicoId: Long? = null,
    val unidadeSaudeId: Long,
)
