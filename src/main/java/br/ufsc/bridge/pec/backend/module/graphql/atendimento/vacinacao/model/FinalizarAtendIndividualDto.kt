/*
 * Bundles an AtendimentoProfissional, an Atendimento and the agendamentosCriadosIds into one
 * value; as a Set, each id appears at most once.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional

data class FinalizarAtendIndividualDto(
    val atendProf: AtendimentoProfissional,
    val atendimento: Atendimento,
    val agendamentosCriadosIds: Set<Long>
)
