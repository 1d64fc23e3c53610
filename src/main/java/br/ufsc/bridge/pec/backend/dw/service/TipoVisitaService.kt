/*
 * Resolves the visit type of many home visits at once, keyed by the visit uuid, in a single
 * read-only query.
 */
package br.ufsc.bridge.pec.backend.dw.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.visitadomiciliar.q4.QVisitaDomiciliarAcs.visitaDomiciliarAcs
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Reads the type of a home visit by the uuid of its ficha; a visit without a type is left out.
 */
@Service
@Transactional(readOnly = true)
class TipoVisitaService(
    private val dao: DAO
) {

    /**
     * The IN test excludes null uuids and isNotNull excludes null types, which is what both !!
     * rely on. If two rows share a uuid, associate keeps the one fetched last.
     */
    fun getById(uuids: Set<String>): Map<String, Int> = dao
        .queryFactory()
        .select(visitaDomiciliarAcs.uuidVisitaDomiciliar, visitaDomiciliarAcs.tipoVisita)
        .from(visitaDomiciliarAcs)
        .where(visitaDomiciliarAcs.uuidVisitaDomiciliar.`in`(uuids), visitaDomiciliarAcs.tipoVisita.isNotNull)
        .fetch()
        .associate { it.get(visitaDomiciliarAcs.uuidVisitaDomiciliar)!! to it.get(visitaDomiciliarAcs.tipoVisita)!! }
}
