/*
 * Sets one citizen's e-mail on the entity from DAO.safeFind, normalised the same way as in
 * CidadaoContatoUpdate: blank to null, lower case.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Component

@Component
class CidadaoEmailUpdate(private val dao: DAO) {

    /**
     * Replaces the citizen's e-mail (lower case), a blank one clearing it.
     */
    fun execute(cidadaoId: Long, email: String?) {
        dao.safeFind(Cidadao::class.java, cidadaoId).email = email?.takeIf { it.isNotBlank() }?.lowercase()
    }
}
