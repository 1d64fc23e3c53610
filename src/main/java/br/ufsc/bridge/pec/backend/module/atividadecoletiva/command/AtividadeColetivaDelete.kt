/*
 * Removes one collective activity given only its id: the DAO turns the id into an entity
 * reference, and safeRemove is called with that reference.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.atividadecoletiva.AtividadeColetiva
import org.springframework.stereotype.Repository

@Repository
class AtividadeColetivaDelete(
  private val dao: DAO,
) {

  fun execute(
    atividadeColetivaId: Long,
  ) {
    val atividadeColetiva = dao.getReference(AtividadeColetiva::class.java, atividadeColetivaId)
    dao.safeRemove(atividadeColetiva)
  }

}
