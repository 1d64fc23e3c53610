/*
 * Holds the values for removing the item identified by garantiaAcessoId; motivoSaida is required,
 * while tentativasContato and observacaoSaida default to null.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.model

import br.ufsc.bridge.pec.model.enums.ListaEsperaMotivoSaidaEnum

data class GarantiaAcessoItemDeleteInput(
    val garantiaAcessoId: Long,
    val motivoSaida: ListaEsperaMotivoSaidaEnum,
    val tentativasContato: Int? = null,
    val observacaoSaida: String? = null,
)
