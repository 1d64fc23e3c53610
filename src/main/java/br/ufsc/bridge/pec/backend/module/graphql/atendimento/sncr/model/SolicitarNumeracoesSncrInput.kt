/*
 * Wraps a single TipoReceita as the input object for a request.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.sncr.model

import br.gov.bradebex.esus.enums.TipoReceita

data class SolicitarNumeracoesSncrInput(
    val tipoReceita: TipoReceita
)
