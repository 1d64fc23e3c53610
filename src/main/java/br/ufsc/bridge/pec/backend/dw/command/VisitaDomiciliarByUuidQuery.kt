/*
 * Loads the full household-visit entities whose visit uuid is in the given set.
 */
package br.ufsc.bridge.pec.backend.dw.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.visitadomiciliar.VisitaDomiciliarAcs
import br.ufsc.bridge.pec.model.visitadomiciliar.q4.QVisitaDomiciliarAcs
import org.springframework.stereotype.Repository

@Repository
class VisitaDomiciliarByUuidQuery(
    private val dao: DAO
){
    /**
     * Runs one select with an in clause over the keys, and returns one entity per matching row in
     * the order the database gives.
     */
    fun execute(keys: Set<String>): List<VisitaDomiciliarAcs> = dao
        .queryFactory()
        .selectFrom(QVisitaDomiciliarAcs.visitaDomiciliarAcs)
        .where(QVisitaDomiciliarAcs.visitaDomiciliarAcs.uuidVisitaDomiciliar.`in`(keys))
        .fetch()

}
