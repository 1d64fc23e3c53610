/*
 * Pairs a supply identifier with the unit of measure used for a dose.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model

import br.gov.bradebex.esus.model.res.receita.UnidadeMedida

data class UnidadeMedidaDoseDto(
    val fornecimentoId: Long,
    val unidadeMedida: UnidadeMedida
)
