/*
 * Loads home-visit facts for a set of citizen ids and returns them grouped by citizen id, each
 * list in ascending time-dimension order. execute builds one QueryDSL query and then adds optional
 * filters to it before fetching. CBO groups add a join on the CBO dimension, a visit reason adds a
 * Boolean column condition, and a period adds a time range only when some period value is set.
 */
package br.ufsc.bridge.pec.backend.module.visitadomiciliar.command

import br.gov.bradebex.esus.cds.common.api.enums.visitadomiciliar.MotivoVisitaDbEnum
import br.ufsc.bridge.pec.backend.common.cbo.GrupoCboMapping
import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.territorio.util.VisitaDomiciliarUtil
import br.ufsc.bridge.pec.backend.module.visitadomiciliar.model.VisitasDomiciliaresQueryInput
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo.dimensaoCbo
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec as q4
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.q4.QFatoVisitaDomiciliar.fatoVisitaDomiciliar

import com.querydsl.core.types.dsl.BooleanPath
import com.querydsl.jpa.impl.JPAQuery

import kotlin.reflect.KVisibility
import kotlin.reflect.full.declaredMemberFunctions
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.isSubtypeOf
import kotlin.reflect.typeOf

import org.springframework.stereotype.Repository

@Repository
class VisitasDomiciliaresByCidadaosIdsQuery(private val dao: DAO) {

    fun execute(filter: VisitasDomiciliaresQueryInput): Map<Long, List<FatoVisitaDomiciliar>> {
        // This is an inner join on fatoCidadaoPecId, so a citizen with no matching visit gets no
        // key in the returned map rather than an empty list.
        val query = dao.queryFactory()
            .select(q4.cidadaoId, fatoVisitaDomiciliar)
            .from(q4)
            .join(fatoVisitaDomiciliar).on(fatoVisitaDomiciliar.fatoCidadaoPecId.eq(q4.id))
            .where(q4.cidadaoId.`in`(filter.cidadaosIds))
            .orderBy(fatoVisitaDomiciliar.dimensaoTempoId.asc())

        // The returned queries are discarded, because QueryDSL's where and join change this query
        // object itself.
        filter.gruposCbo.isNotEmpty { query.filterByGruposCbo(it) }
        filter.motivo.notNull { query.filterByMotivo(it) }
        // SQL between is inclusive at both ends, so visits on the start date and on the end date
        // are both kept.
        filter.periodo?.takeIf { it.hasAnyPeriodoValue() }?.let { periodo ->
            query.where(
                fatoVisitaDomiciliar.dimensaoTempoId.between(
                    DateUtils.parseLocalDateToIdDimTempo(periodo.startDate),
                    DateUtils.parseLocalDateToIdDimTempo(periodo.endDate)
                )
            )
        }

        // groupBy keeps the fetch order, so each citizen's list stays sorted by dimensaoTempoId,
        // and the !! calls expect both tuple columns to be non-null.
        return query
            .fetch()
            .groupBy({ it[q4.cidadaoId]!! }, { it[fatoVisitaDomiciliar]!! })
    }

    // True when any non-Boolean getter (or, lacking getters, public property) of the period is set
    private fun Period.hasAnyPeriodoValue(): Boolean {
        val getters = Period::class.declaredMemberFunctions.filter {
            it.name.startsWith("get") &&
                    !it.returnType.isSubtypeOf(typeOf<Boolean?>())
        }

        return if (getters.isNotEmpty()) {
            getters.any { it.call(this) != null }
        } else {
            Period::class.declaredMemberProperties.filter {
                !it.returnType.isSubtypeOf(typeOf<Boolean?>()) && it.visibility == KVisibility.PUBLIC
            }.any { it.get(this) != null }
        }
    }

    private fun JPAQuery<*>.filterByGruposCbo(gruposCbo: Set<GrupoCboMapping>): JPAQuery<*> {
        // The CBO numbers of all chosen groups are merged into one list, so a visit matches when
        // its CBO belongs to any of the groups.
        val cbosNrs = gruposCbo.flatMap { it.cbos }
        return this.join(dimensaoCbo).on(dimensaoCbo.id.eq(fatoVisitaDomiciliar.dimensaoCbo().id))
            .where(dimensaoCbo.cbo.`in`(cbosNrs))
    }

    private fun JPAQuery<*>.filterByMotivoPath(motivoPath: BooleanPath) =
        this.where(motivoPath.isTrue)

    /**
     * A motivo with no entry in motivoQueryPathMap adds no condition, so the results are not
     * narrowed by reason.
     */
    private fun JPAQuery<*>.filterByMotivo(motivo: MotivoVisitaDbEnum) =
        VisitaDomiciliarUtil.motivoQueryPathMap[motivo].notNull { this.filterByMotivoPath(it) }
}
