/*
 * Fills a caller-owned concurrent queue with the clinical and administrative procedures of one
 * individual attendance. Both queries run as child coroutines under runBlocking, so the calling
 * thread waits until both have finished.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.rnds.model.AtendimentoIndividualRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ProcedureRndsDto
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

internal fun AtendimentoIndividualRndsLoaderService.loadProceduresAtendimentoIndividual(
    procedures: ConcurrentLinkedQueue<ProcedureRndsDto>,
    atendimentoIndividualRndsDto: AtendimentoIndividualRndsDto
): List<Boolean> = runBlocking {
    // Results come back in launch order, clinical then administrative. Each is true only if its
    // query returned a non-empty list, since addAll leaves the queue unchanged for an empty one.
    return@runBlocking awaitAll(
            async { procedures.addAll(procedureRacRndsQuery.procedimentosClinicos(atendimentoIndividualRndsDto)) },
            async { procedures.addAll(procedureRacRndsQuery.procedimentosAdministrativos(atendimentoIndividualRndsDto)) },
    )
}
