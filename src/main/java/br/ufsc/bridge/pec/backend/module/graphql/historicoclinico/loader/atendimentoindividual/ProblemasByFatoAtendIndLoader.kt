/*
 * Batch-loads the problem rows for a set of individual-attendance facts. It runs a single query
 * filtered by form UUID, then splits the result per fact in memory. A fact keeps only the rows
 * with its own UUID whose citizen CPF and CNS pass validateCpfCnsHistoricoDw against its own.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.validateCpfCnsHistoricoDw
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualProblemas
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualProblemas.fatoAtendIndividualProblemas as qModel
import org.springframework.stereotype.Component

@Component
class ProblemasByFatoAtendIndLoader(
    private val dao: DAO,
) : Loader<FatoAtendimentoIndividual, List<FatoAtendIndividualProblemas>> {

    override fun execute(keys: Set<FatoAtendimentoIndividual>): Map<FatoAtendimentoIndividual, List<FatoAtendIndividualProblemas>> {
        val uuids = keys.map { it.nuUuidFicha }
        val problemas = dao
            .queryFactory()
            .selectFrom(qModel)
            .where(qModel.nuUuidFicha.`in`(uuids))
            .fetch()

        // The filtering runs in memory, so its cost grows with the number of keys times the number
        // of fetched rows. A fact with no accepted row maps to an empty list, never to a missing
        // entry.
        return keys
            .associateWith { fa ->
                problemas
                    .filter { pa -> pa.nuUuidFicha == fa.nuUuidFicha && validateCpfCnsHistoricoDw(fa.nuCPFCidadao, fa.nuCNS, pa.cpfCidadao, pa.cnsCidadao) }
            }
    }
}
