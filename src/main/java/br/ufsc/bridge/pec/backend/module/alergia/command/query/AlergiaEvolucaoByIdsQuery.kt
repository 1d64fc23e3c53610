/*
 * Loads the allergy evolutions with the given ids in one IN query.
 */
package br.ufsc.bridge.pec.backend.module.alergia.command.query

import br.gov.bradebex.esus.model.res.AlergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao.alergiaEvolucao
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AlergiaEvolucaoByIdsQuery(private val dao: DAO) {

    /**
     * An empty set returns at once, with no query; ids that aren't found are simply missing from
     * the list.
     */
    fun execute(keys: Set<Long>): List<AlergiaEvolucao> =
        if (keys.isEmpty()) emptyList()
        else dao.queryFactory().selectFrom(alergiaEvolucao).where(alergiaEvolucao.id.`in`(keys)).fetch()
}
