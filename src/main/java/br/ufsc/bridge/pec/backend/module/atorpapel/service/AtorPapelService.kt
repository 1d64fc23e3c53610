/*
 * A Spring service that looks up AtorPapel records. A single id is delegated to
 * AtorPapelByIdQuery, whose possibly null result is passed through. A set of ids runs one QueryDSL
 * select with an IN clause over the DAO's query factory, and ids with no match simply do not
 * appear in the returned list.
 */
package br.ufsc.bridge.pec.backend.module.atorpapel.service

import br.ufsc.bridge.pec.backend.module.acesso.command.AtorPapelByIdQuery
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import br.ufsc.bridge.pec.model.papel.q4.QAtorPapel.atorPapel
import org.springframework.stereotype.Service

@Service
class AtorPapelService(private val atorPapelByIdQuery: AtorPapelByIdQuery, private val dao: DAO) {

    fun getById(atorPapelId: Long): AtorPapel? {
        return atorPapelByIdQuery.execute(atorPapelId);
    }

    /** The accesses of these ids, each as its own kind (lotação, estágio, gestor...). */
    fun getByIds(atorPapelIds: Set<Long>): List<AtorPapel> =
        dao.queryFactory().selectFrom(atorPapel).where(atorPapel.id.`in`(atorPapelIds)).fetch()

}
