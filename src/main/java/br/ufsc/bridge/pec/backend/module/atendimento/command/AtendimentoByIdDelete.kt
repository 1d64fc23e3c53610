/*
 * Deletes an attendance by id, after first removing the panel calls tied to it.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.ufsc.bridge.pec.backend.module.chamadapainel.command.ChamadaPainelDeleteByAtendimentoId
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class AtendimentoByIdDelete(
    private val chamadaPainelDeleteByAtendimentoId: ChamadaPainelDeleteByAtendimentoId,
    private val dao: DAO,
) {
    fun execute(atendimentoId: Long) {
        // Panel calls are removed first so none is left referring to the attendance; getReference
        // avoids loading the entity before safeRemove.
        chamadaPainelDeleteByAtendimentoId.execute(atendimentoId)
        dao.safeRemove(dao.getReference(Atendimento::class.java, atendimentoId))
    }
}
