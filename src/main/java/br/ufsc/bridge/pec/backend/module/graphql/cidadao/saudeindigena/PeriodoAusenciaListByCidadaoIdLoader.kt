/*
 * Loads every absence period of the requested citizens with one query and groups them into DTOs
 * per citizen, copying only id, start and return dates.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena

import br.ufsc.bridge.pec.backend.module.cidadao.model.PeriodoAusenciaDto
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.saudeindigena.q4.QPeriodoAusencia.periodoAusencia

import org.springframework.stereotype.Component

/**
 * The citizen's periods away from the village, the latest first.
 */
@Component
class PeriodoAusenciaListByCidadaoIdLoader(private val dao: DAO) : Loader<Long, List<PeriodoAusenciaDto>> {
    override fun execute(keys: Set<Long>): Map<Long, List<PeriodoAusenciaDto>> {
        // Sorting by start date descending happens before groupBy, which keeps encounter order
        // inside each group. That is what makes each citizen's list latest first.
        val periodos = dao.queryFactory().selectFrom(periodoAusencia).where(periodoAusencia.cidadaoId.`in`(keys))
            .orderBy(periodoAusencia.dtAusencia.desc()).fetch()
            .groupBy({ it.cidadaoId }, { PeriodoAusenciaDto().apply { id = it.id; dtAusencia = it.dtAusencia; dtRetorno = it.dtRetorno } })
        // A citizen with no period gets an empty list instead of a missing entry.
        return keys.associateWith { periodos[it] ?: emptyList() }
    }
}
