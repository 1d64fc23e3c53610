/*
 * Batch form of the per-professional access lookup: one query covers all owner ids in keys, then
 * the rows are grouped in memory by owner id.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.backend.module.acesso.model.AcessosConnectionInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel
import org.springframework.stereotype.Repository

@Repository
class AcessosByProfissionalQuery(private val dao: DAO) {

    /**
     * The accesses of each professional of keys, oldest first.
     */
    @Suppress("UNUSED_PARAMETER")
    fun execute(keys: Set<Long>, input: AcessosConnectionInput?): Map<Long, List<AtorPapel>> {
        return dao.queryFactory()
            .selectFrom(QAtorPapel.atorPapel)
            .where(QAtorPapel.atorPapel.owner().id.`in`(keys))
            .orderBy(QAtorPapel.atorPapel.id.asc())
            .fetch()
            .groupBy { it.ownerId }
    }
}
