/*
 * Flips the active flag of one access, loaded by id through the DAO, and reports the flag it now
 * holds.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import org.springframework.stereotype.Repository

@Repository
class AcessoAlternarAtivacaoUpdate(private val dao: DAO) {

    /**
     * Turns the access on when it is off (or unset) and off when it is on; gives the new state.
     */
    fun execute(acessoId: Long): Boolean {
        val acesso = dao.safeFind(AtorPapel::class.java, acessoId)
        // Comparing with true maps null and false to true, and true to false.
        acesso.ativo = acesso.ativo != true
        return acesso.ativo
    }
}
