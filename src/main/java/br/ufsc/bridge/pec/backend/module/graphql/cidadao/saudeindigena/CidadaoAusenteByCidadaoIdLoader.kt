/*
 * Answers, for each citizen id, whether some absence period covers today. It uses one query over
 * absence periods and the injected clock.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadao.saudeindigena

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.saudeindigena.q4.QPeriodoAusencia.periodoAusencia

import java.time.Clock
import java.time.LocalDate

import org.springframework.stereotype.Component

/**
 * A citizen is away while a period of absence has begun and has no return date up to today.
 */
@Component
class CidadaoAusenteByCidadaoIdLoader(private val dao: DAO, private val clock: Clock) : Loader<Long, Boolean> {
    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        // Today comes from the injected Clock, in that clock's zone, so the answer follows the
        // clock given to the component.
        val hoje = LocalDate.now(clock)
        // Only citizen ids are selected, so a citizen with two open periods appears twice and
        // toSet merges them. An absence starting today and returning tomorrow matches; one
        // returning today does not, because gt needs a return strictly after today.
        val ausentes = dao.queryFactory().select(periodoAusencia.cidadaoId).from(periodoAusencia)
            .where(
                periodoAusencia.cidadaoId.`in`(keys),
                periodoAusencia.dtAusencia.loe(hoje),
                periodoAusencia.dtRetorno.isNull.or(periodoAusencia.dtRetorno.gt(hoje)),
            )
            .fetch().toSet()
        // Every requested id gets an entry, false when no period matched.
        return keys.associateWith { it in ausentes }
    }
}
