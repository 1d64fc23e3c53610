/*
 * Holds one page of AtendimentoProfissional records and its PageInfo; content is null unless
 * given, while pageInfo is required.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.prescricaomedicamento.historicoPrescricao

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class HistoricoPrescricaoQueryPayload(
    val content: List<AtendimentoProfissional>? = null,
    val pageInfo: PageInfo,
)
