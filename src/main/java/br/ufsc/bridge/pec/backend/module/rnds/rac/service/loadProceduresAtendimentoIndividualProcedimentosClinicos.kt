/*
 * Passes the whole AtendimentoIndividualRndsDto to the procedimentosClinicos query on
 * procedureRacRndsQuery and appends the resulting procedures to the caller's shared concurrent
 * procedure queue.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.rnds.model.AtendimentoIndividualRndsDto
import br.ufsc.bridge.pec.backend.module.rnds.model.ProcedureRndsDto
import java.util.concurrent.ConcurrentLinkedQueue

suspend fun AtendimentoIndividualRndsLoaderService.loadProceduresAtendimentoIndividualProcedimentosClinicos(
    procedures: ConcurrentLinkedQueue<ProcedureRndsDto>,
    atendimentoIndividualRndsDto: AtendimentoIndividualRndsDto,
): Boolean {
    // Unlike the condition loaders, this one passes the full DTO rather than separate id strings.
    // It returns false when no procedure is added.
    return procedures.addAll(procedureRacRndsQuery.procedimentosClinicos(atendimentoIndividualRndsDto))
}
