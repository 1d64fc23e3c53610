/*
 * Sets the ata text on the review found by id and returns that same instance; no persist or merge
 * call is made here.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.revisaoprontuario.RevisaoProntuario
import org.springframework.stereotype.Repository

@Repository
class RevisaoProntuarioAtaSave(private val dao: DAO) {

    fun execute(revisaoId: Long, ata: String): RevisaoProntuario {
        val revisao = dao.safeFind(RevisaoProntuario::class.java, revisaoId)
        revisao.ata = ata
        return revisao
    }
}
