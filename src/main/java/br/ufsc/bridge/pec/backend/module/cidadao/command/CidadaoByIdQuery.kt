/*
 * Loads a citizen by id through DAO.safeFind, so the result is never null.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Repository

@Repository
class CidadaoByIdQuery(private val dao: DAO) {

    /**
     * Throws EntityNotFoundException when no citizen has this id.
     */
    fun execute(id: Long): Cidadao = dao.safeFind(Cidadao::class.java, id)
}
