/*
 * Input for a procedure query: tipoSolicitacao and both ids are required, while page, size and
 * query may be left out and then stay null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.esusregulacao.model

import br.ufsc.bridge.pec.integracao.esusregulacao.v1.dto.TipoSolicitacaoEnum

data class ProcedimentosEsusRegulacaoQueryInput(
    val tipoSolicitacao: TipoSolicitacaoEnum,
    val centralSolicitanteId: Long,
    val prontuarioId: Long,
    val page: Int? = null,
    val size: Int? = null,
    val query: String? = null,
)
