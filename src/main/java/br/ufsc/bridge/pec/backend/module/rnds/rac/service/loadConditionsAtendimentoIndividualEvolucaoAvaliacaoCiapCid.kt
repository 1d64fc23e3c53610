/*
 * Runs the evolucaoAvaliacaoCiapCid query on conditionRacRndsQuery for the given coUnicoAtendProf
 * and identificacaoCidadao, then appends every condition it returns to the caller's shared
 * concurrent queue.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionRndsDto
import java.util.concurrent.ConcurrentLinkedQueue

suspend fun AtendimentoIndividualRndsLoaderService.loadConditionsAtendimentoIndividualEvolucaoAvaliacaoCiapCid(
    conditions: ConcurrentLinkedQueue<ConditionRndsDto>,
    coUnicoAtendProf: String,
    identificacaoCidadao: String,
): Boolean {
    // addAll returns true only when the queue changed, so an empty query result returns false. A
    // null element makes ConcurrentLinkedQueue throw.
    return conditions.addAll(conditionRacRndsQuery.evolucaoAvaliacaoCiapCid(coUnicoAtendProf, identificacaoCidadao))
}
