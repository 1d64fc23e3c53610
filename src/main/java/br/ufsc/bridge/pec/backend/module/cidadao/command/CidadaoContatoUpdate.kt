/*
 * Overwrites a citizen's mobile phone and e-mail on the entity from DAO.safeFind.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import org.springframework.stereotype.Component

@Component
class CidadaoContatoUpdate(private val dao: DAO) {

    /**
     * Replaces the citizen's mobile phone and e-mail (lower case) with the given ones, blanks clearing them.
     */
    fun execute(cidadaoId: Long, telefoneCelular: String?, email: String?) {
        val cidadao = dao.safeFind(Cidadao::class.java, cidadaoId)
        cidadao.telefoneCelular = telefoneCelular?.takeIf { it.isNotBlank() }
        cidadao.email = email?.takeIf { it.isNotBlank() }?.lowercase()
    }
}
