package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.visitadomiciliar

import br.gov.bradebex.esus.cds.common.api.enums.visitadomiciliar.MotivoVisitaDbEnum

/**
 * A citizen's home visits, all of them or only those made for the motive.
 */
data class VisitaDomiciliarConsolidadoKey(
    val cidadaoId: Long,
    val motivo: MotivoVisitaDbEnum? = null,
)
