/*
 * Appends the conditions returned by the evolucaoProblema query for one coUnicoAtendProf and
 * identificacaoCidadao to a queue that concurrent loaders may share.
 */
package br.ufsc.bridge.pec.backend.module.rnds.rac.service

import br.ufsc.bridge.pec.backend.module.rnds.model.ConditionRndsDto
import java.util.concurrent.ConcurrentLinkedQueue

suspend fun AtendimentoIndividualRndsLoaderService.loadConditionsAtendimentoIndividualEvolucaoProblema(
    conditions: ConcurrentLinkedQueue<ConditionRndsDto>,
    coUnicoAtendProf: String,
    identificacaoCidadao: String,
): Boolean {
    // The Boolean reports whether any condition was added. It is false when the query returns
    // nothing.
    return conditions.addAll(conditionRacRndsQuery.evolucaoProblema(coUnicoAtendProf, identificacaoCidadao))
}
