/*
 * Loads attendances by id in a single IN query; an empty id set returns an empty list without
 * reaching the database.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class AtendimentoByIdsQuery(
    private val dao: DAO,
) {
    /**
     * Ids with no attendance are left out.
     */
    fun execute(ids: Set<Long>): List<Atendimento> =
        if (ids.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(QAtendimento.atendimento).where(QAtendimento.atendimento.id.`in`(ids)).fetch()
}
