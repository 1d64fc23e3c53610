/*
 * Batch-loads visit annotations by visit UUID. It selects only the UUID and annotation columns
 * instead of whole entities and maps each UUID to its annotation text.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.visitadomiciliar

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.visitadomiciliar.q4.QVisitaDomiciliarAcs.visitaDomiciliarAcs
import org.springframework.stereotype.Component

@Component
class AnotacoesVisitaDomiciliarByUuidLoader(private val dao: DAO) : Loader<String, String> {

    override fun execute(keys: Set<String>): Map<String, String> {
        val queryFactory = dao.queryFactory()
        // Projecting two columns returns Querydsl tuples, which are read back below through the
        // same path expressions used in the select.
        return queryFactory
            .select(
                visitaDomiciliarAcs.uuidVisitaDomiciliar,
                visitaDomiciliarAcs.anotacao
            )
            .from(visitaDomiciliarAcs)
            .where(visitaDomiciliarAcs.uuidVisitaDomiciliar.`in`(keys))
            .fetch()
            .associate {
                // The non-null assertion holds because the where clause matches only UUIDs taken
                // from the key set; if several rows share a UUID, the last one fetched wins.
                it.get(visitaDomiciliarAcs.uuidVisitaDomiciliar)!! to it.get(visitaDomiciliarAcs.anotacao)
            }
    }
}
