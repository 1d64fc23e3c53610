/*
 * Loads UFs by id, singly or as a batch.
 */
package br.ufsc.bridge.pec.backend.module.uf.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.UF
import br.ufsc.bridge.pec.model.endereco.q4.QUF.uF
import org.springframework.stereotype.Service

@Service
class UfService(private val dao: DAO) {

    /**
     * Throws EntityNotFoundException when no UF has this id.
     */
    fun getById(id: Long): UF = dao.safeFind(UF::class.java, id)

    /**
     * Ids with no UF are absent from the list, and its order is not tied to the set.
     */
    fun getByIds(ids: Set<Long>): List<UF> = dao.queryFactory().selectFrom(uF).where(uF.id.`in`(ids)).fetch()
}
