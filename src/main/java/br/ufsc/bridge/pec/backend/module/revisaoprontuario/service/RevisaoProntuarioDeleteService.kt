/*
 * Deletes one revision in three steps keyed by its id: the revision's prontuario rows, then its
 * observer rows, then the revision row itself. Each step is its own injected command.
 */
package br.ufsc.bridge.pec.backend.module.revisaoprontuario.service

import br.ufsc.bridge.pec.backend.module.revisaoprontuario.command.ObservadoresRevisaoProntuarioByRevisaoIdDelete
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.command.ProntuariosRevisaoProntuarioByRevisaoIdDelete
import br.ufsc.bridge.pec.backend.module.revisaoprontuario.command.RevisaoProntuarioByIdDelete
import org.springframework.stereotype.Service

@Service
class RevisaoProntuarioDeleteService(
    private val prontuariosByRevisaoIdDelete: ProntuariosRevisaoProntuarioByRevisaoIdDelete,
    private val observadoresByRevisaoIdDelete: ObservadoresRevisaoProntuarioByRevisaoIdDelete,
    private val revisaoByIdDelete: RevisaoProntuarioByIdDelete
) {

    fun execute(revisaoId: Long) {
        // The revision row is removed last, after the rows keyed by its id. No transaction is
        // declared here, so atomicity depends on the caller, as with the @Transactional excluir.
        prontuariosByRevisaoIdDelete.execute(revisaoId)
        observadoresByRevisaoIdDelete.execute(revisaoId)
        revisaoByIdDelete.execute(revisaoId)
    }
}
