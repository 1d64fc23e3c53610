/*
 * Loads one review entity by id through the DAO's safeFind and returns it unchanged.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.revisaoprontuario.RevisaoProntuario
import org.springframework.stereotype.Repository

@Repository
class RevisaoProntuarioByIdQuery(
    private val dao: DAO
) {
    fun execute(revisaoId: Long): RevisaoProntuario {
        return dao.safeFind(RevisaoProntuario::class.java, revisaoId)
    }
}
