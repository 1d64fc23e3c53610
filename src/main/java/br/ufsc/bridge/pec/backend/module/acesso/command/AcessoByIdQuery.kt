/*
 * Plain lookup of an access by id through the DAO, with no filter on its active flag.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import org.springframework.stereotype.Repository

@Repository
class AcessoByIdQuery(private val dao: DAO) {

    /**
     * The access with this id, active or not; EntityNotFoundException when there is none.
     */
    fun execute(acessoId: Long): AtorPapel = dao.safeFind(AtorPapel::class.java, acessoId)
}
