/*
 * Updates the initial module of one access, loaded by id, and returns the same entity.
 */
package br.ufsc.bridge.pec.backend.module.acesso.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel
import org.springframework.stereotype.Repository

@Repository
class UpdateAcessoModuloInicial(private val dao: DAO) {

    /**
     * Sets the module that the client opens first under this access.
     */
    fun execute(acessoId: Long, moduloInicial: String?): AtorPapel {
        val acesso = dao.safeFind(AtorPapel::class.java, acessoId)
        // A null value clears it; no persist is called here, and the change stays on the loaded
        // entity.
        acesso.moduloInicial = moduloInicial
        return acesso
    }
}
