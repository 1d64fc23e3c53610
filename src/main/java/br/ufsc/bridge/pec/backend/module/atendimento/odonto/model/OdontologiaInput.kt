/*
 * Holds the dental section of an encounter as sent from the GraphQL layer: prosthesis and
 * appliance flags, tooth and procedure evolutions, periodontics and soft tissue entries.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.odonto.model

import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoDenteInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.EvolucaoProcedimentoOdontoInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.PeriodontiaInput
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.model.TecidoMoleInput

/**
 * Flags default to null so an omitted flag stays apart from false, while lists default to empty so
 * callers can iterate without null checks.
 */
data class OdontologiaInput(
        val proteseTotalSuperior: Boolean? = null,
        val proteseTotalInferior: Boolean? = null,
        val aparelho: Boolean? = null,
        val contencao: Boolean? = null,
        val evolucoesDente: List<EvolucaoDenteInput> = emptyList(),
        val evolucoesProcedimentoOdonto: List<EvolucaoProcedimentoOdontoInput> = emptyList(),
        val periodontia: PeriodontiaInput? = null,
        val tecidosMoles: List<TecidoMoleInput> = emptyList(),
)
