/*
 * Pairs a TipoReceita with the count of numbers still available for it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.sncr.model

import br.gov.bradebex.esus.enums.TipoReceita

data class SaldoNumeracoesSncr(
    val tipoReceita: TipoReceita,
    val quantidadeDisponivel: Int
)
