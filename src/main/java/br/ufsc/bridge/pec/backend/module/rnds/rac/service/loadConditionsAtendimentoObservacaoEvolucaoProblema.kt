/*
 * Adds the conditions from the evolucaoProblemaObservacao query, keyed by coUnicoAtendProf and
 * identificacaoCidadao, to the shared concurrent condition queue.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionRndsDto
import java.util.concurrent.ConcurrentLinkedQueue

suspend fun AtendimentoIndividualRndsLoaderService.loadConditionsAtendimentoObservacaoEvolucaoProblema(
    conditions: ConcurrentLinkedQueue<ConditionRndsDto>,
    coUnicoAtendProf: String,
    identificacaoCidadao: String,
): Boolean {
    // The queue is only appended to, never cleared, so earlier loaders' conditions stay in it.
    return conditions.addAll(conditionRacRndsQuery.evolucaoProblemaObservacao(coUnicoAtendProf, identificacaoCidadao))
}
