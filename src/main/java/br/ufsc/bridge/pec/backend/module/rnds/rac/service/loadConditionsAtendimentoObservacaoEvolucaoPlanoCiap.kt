/*
 * Fetches evolucaoPlanoCiapObservacao conditions for one coUnicoAtendProf and identificacaoCidadao
 * and appends them to the given concurrent queue.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionRndsDto
import java.util.concurrent.ConcurrentLinkedQueue

suspend fun AtendimentoIndividualRndsLoaderService.loadConditionsAtendimentoObservacaoEvolucaoPlanoCiap(
    conditions: ConcurrentLinkedQueue<ConditionRndsDto>,
    coUnicoAtendProf: String,
    identificacaoCidadao: String,
): Boolean {
    // The result is true when at least one condition was added and false for an empty query
    // result.
    return conditions.addAll(conditionRacRndsQuery.evolucaoPlanoCiapObservacao(coUnicoAtendProf, identificacaoCidadao))
}
