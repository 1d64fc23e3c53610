/*
 * Appends the clinical and administrative observation procedures of one attendance to a shared
 * concurrent queue. The call blocks the caller's thread until both queries finish, and returns one
 * Boolean per query.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.rnds.model.AtendimentoIndividualRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ProcedureRndsDto
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

internal fun AtendimentoIndividualRndsLoaderService.loadProceduresAtendimentoObservacao(
    procedures: ConcurrentLinkedQueue<ProcedureRndsDto>,
    atendimentoIndividualRndsDto: AtendimentoIndividualRndsDto
): List<Boolean> = runBlocking {
    // Both async blocks inherit runBlocking's single-thread context, so they overlap only if the
    // queries suspend. Because of that, this code does not fix the order in which the two lists
    // reach the queue.
    return@runBlocking awaitAll(
        async { procedures.addAll(procedureRacRndsQuery.procedimentosClinicosObservacao(atendimentoIndividualRndsDto)) },
        async {
            procedures.addAll(
                procedureRacRndsQuery.procedimentosAdministrativosObservacao(
                    atendimentoIndividualRndsDto
                )
            )
        },
    )
}
