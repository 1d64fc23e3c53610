/*
 * Loads the observacao variant of the evolucaoAvaliacaoCiapCid conditions for the given
 * coUnicoAtendProf and identificacaoCidadao, and adds them to the shared ConcurrentLinkedQueue
 * passed in.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionRndsDto
import java.util.concurrent.ConcurrentLinkedQueue

suspend fun AtendimentoIndividualRndsLoaderService.loadConditionsAtendimentoObservacaoEvolucaoAvaliacaoCiapCid(
    conditions: ConcurrentLinkedQueue<ConditionRndsDto>,
    coUnicoAtendProf: String,
    identificacaoCidadao: String,
): Boolean {
    // Conditions already in the queue are kept. New ones are added after them, and duplicates are
    // not filtered.
    return conditions.addAll(conditionRacRndsQuery.evolucaoAvaliacaoCiapCidObservacao(coUnicoAtendProf, identificacaoCidadao))
}
