/*
 * Persists one NotificacaoSinanAgravo per CID-10 id, all linked to the same notification and given
 * the same situacao; an empty id list saves nothing.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinan
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanAgravo
import br.ufsc.bridge.pec.model.sinan.enums.SituacaoAgravoSinanEnum
import org.springframework.stereotype.Repository

@Repository
class NotificacaoSinanAgravoSave(private val dao: DAO) {

    fun execute(notificacaoSinanId: Long, situacao: SituacaoAgravoSinanEnum, cid10Ids: List<Long>) {
        // getReference supplies the notification without loading it, which is enough to set the
        // link on each agravo.
        val notificacaoSinan = dao.getReference(NotificacaoSinan::class.java, notificacaoSinanId)

        // Duplicate ids in the list are each persisted as a separate agravo row.
        cid10Ids.forEach { cid10Id ->
            val agravo = NotificacaoSinanAgravo().also {
                it.notificacaoSinan = notificacaoSinan
                it.cid10 = dao.safeFind(Cid10::class.java, cid10Id)
                it.situacao = situacao
            }

            dao.persist(agravo)
        }
    }
}
