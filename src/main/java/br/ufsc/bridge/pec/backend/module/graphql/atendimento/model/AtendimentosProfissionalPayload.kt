/*
 * One page of AtendimentoProfissional results with its PageInfo; content defaults to empty, but
 * pageInfo must always be given.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.model

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo

data class AtendimentosProfissionalPayload(
    val content: List<AtendimentoProfissional> = emptyList(),
    val pageInfo: PageInfo
)
