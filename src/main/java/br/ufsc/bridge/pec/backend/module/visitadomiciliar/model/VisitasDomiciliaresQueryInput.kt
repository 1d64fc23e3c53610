package br.ufsc.bridge.pec.backend.module.visitadomiciliar.model

import br.gov.bradebex.esus.cds.common.api.enums.visitadomiciliar.MotivoVisitaDbEnum
import br.ufsc.bridge.pec.backend.common.cbo.GrupoCboMapping
import br.ufsc.bridge.pec.backend.common.model.Period

/**
 * The filter of the processed home visits of a set of citizens: the professionals' CBO groups, the visit's reason and
 * its period narrow it when given.
 */
data class VisitasDomiciliaresQueryInput(
    val cidadaosIds: Set<Long>,
    val gruposCbo: Set<GrupoCboMapping>? = null,
    val motivo: MotivoVisitaDbEnum? = null,
    val periodo: Period? = null,
)
