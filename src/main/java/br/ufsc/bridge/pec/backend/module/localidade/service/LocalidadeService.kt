/*
 * Loads localities by id, either one at a time or in a batch.
 */
package br.ufsc.bridge.pec.backend.module.localidade.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.endereco.Localidade
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade.localidade
import org.springframework.stereotype.Service

@Service
class LocalidadeService(private val dao: DAO) {

    /**
     * Throws EntityNotFoundException when no locality has this id.
     */
    fun getById(id: Long): Localidade = dao.safeFind(Localidade::class.java, id)

    /**
     * Ids with no locality are simply absent from the list, and the list's order follows the
     * query, not the set.
     */
    fun getByIds(ids: Set<Long>): List<Localidade> =
        dao.queryFactory().selectFrom(localidade).where(localidade.id.`in`(ids)).fetch()
}
