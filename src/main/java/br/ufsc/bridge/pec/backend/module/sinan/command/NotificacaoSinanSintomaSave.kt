/*
 * Stores one symptom row per input item, copying its code and description and linking it to the
 * given notification. Nothing here removes earlier rows, so repeating a call with the same list
 * adds duplicate rows.
 */
package br.ufsc.bridge.pec.backend.module.sinan.command

import br.ufsc.bridge.pec.backend.module.sinan.model.SinalSintomaSinanInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinan
import br.ufsc.bridge.pec.model.sinan.NotificacaoSinanSintoma
import org.springframework.stereotype.Repository

/**
 * Persiste os sinais e sintomas vinculados a uma notificação SINAN.
 */
@Repository
class NotificacaoSinanSintomaSave(
    private val dao: DAO,
) {
    fun execute(
        notificacaoSinanId: Long,
        sinaisSintomas: List<SinalSintomaSinanInput>,
    ) {
        // getReference returns a proxy without issuing a select, so the id is not checked here; a
        // missing notification shows up only later, when the proxy is read or the inserts are
        // flushed.
        val notificacaoSinan = dao.getReference(
            NotificacaoSinan::class.java,
            notificacaoSinanId,
        )

        sinaisSintomas.forEach {
            val notificacaoSinanSintoma =
                NotificacaoSinanSintoma().apply {
                    this.notificacaoSinan = notificacaoSinan
                    codigoSinalSintoma = it.codigo
                    descricaoSinalSintoma = it.descricao
                }
            // Each item is persisted separately; an empty list saves nothing and raises no error.
            dao.persist(notificacaoSinanSintoma)
        }
    }
}
