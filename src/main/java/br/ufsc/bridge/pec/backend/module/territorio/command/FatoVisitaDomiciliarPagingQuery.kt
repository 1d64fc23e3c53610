/*
 * Pages a citizen's household visits from the visit fact table, joined to the citizen fact table
 * to filter by cidadaoId. Either end of the date range may be left open.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.territorio.model.VisitasQueryInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.q4.QFatoVisitaDomiciliar
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The household visits of a citizen, newest first, within the given dates when there are any.
 */
@Repository
class FatoVisitaDomiciliarPagingQuery(private val dao: DAO) {

    fun execute(filter: VisitasQueryInput): Page<FatoVisitaDomiciliar> {
        val visita = QFatoVisitaDomiciliar.fatoVisitaDomiciliar
        val query = dao.queryFactory()
            .select(visita)
            .from(visita)
            .join(QFatoCidadaoPec.fatoCidadaoPec).on(QFatoCidadaoPec.fatoCidadaoPec.id.eq(visita.fatoCidadaoPecId))
            .where(QFatoCidadaoPec.fatoCidadaoPec.cidadaoId.eq(filter.cidadaoId))

        // Dates are compared as time-dimension ids from parseLocalDateToIdDimTempo. Both ends are
        // inclusive, since goe and loe are used.
        filter.dataInicio.notNull { query.where(visita.dimensaoTempoId.goe(DateUtils.parseLocalDateToIdDimTempo(it))) }
        filter.dataFim.notNull { query.where(visita.dimensaoTempoId.loe(DateUtils.parseLocalDateToIdDimTempo(it))) }

        // The id breaks ties among visits on the same day, so paging stays stable.
        query.orderBy(visita.dimensaoTempoId.desc(), visita.id.desc())

        return SpringQueryWrapper.wrap(query).fetchPage(filter.pageParams)
    }
}
