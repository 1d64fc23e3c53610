/*
 * Groups a record id, an internal procedure id and a solicitation type into one immutable input
 * value; none may be null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum

data class DuplicidadeSolicitacaoEsusRegulacaoQueryInput(
    val prontuarioId: Long,
    val procedimentoInternoId: Long,
    val tipoSolicitacao: TipoSolicitacaoEnum
)
