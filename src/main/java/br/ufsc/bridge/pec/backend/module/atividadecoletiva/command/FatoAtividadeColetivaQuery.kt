/*
 * Loads a single collective-activity fact by its id through the DAO's safeFind and returns it as a
 * non-null value.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetiva
import org.springframework.stereotype.Repository

@Repository
class FatoAtividadeColetivaQuery(private val dao: DAO) {

    fun execute(fatoAtividadeColetivaId: Long): FatoAtividadeColetiva =
        dao.safeFind(FatoAtividadeColetiva::class.java, fatoAtividadeColetivaId)
}
