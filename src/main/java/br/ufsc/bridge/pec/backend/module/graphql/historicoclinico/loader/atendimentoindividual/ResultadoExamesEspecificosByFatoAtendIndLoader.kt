/*
 * Fetches the exam rows for a batch of individual-attendance facts with one UUID-filtered query.
 * It then attaches to each fact the rows with its form UUID whose CPF and CNS pass
 * validateCpfCnsHistoricoDw against the fact's.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.validateCpfCnsHistoricoDw
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualExames
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualExames.fatoAtendIndividualExames as qModel
import org.springframework.stereotype.Component

@Component
class ResultadoExamesEspecificosByFatoAtendIndLoader(
    private val dao: DAO,
) : Loader<FatoAtendimentoIndividual, List<FatoAtendIndividualExames>> {


    override fun execute(keys: Set<FatoAtendimentoIndividual>): Map<FatoAtendimentoIndividual, List<FatoAtendIndividualExames>>? {
        val uuids = keys.map { it.nuUuidFicha }
        // Selecting the entity and naming it in from returns whole exam rows.
        val exames = dao
            .queryFactory()
            .select(qModel)
            .from(qModel)
            .where(qModel.nuUuidFicha.`in`(uuids))
            .fetch()

        // The return type allows null, but this path always returns a map with one entry per key,
        // which may be an empty list.
        return keys.associateWith { fa ->
            exames
                .filter { pa -> pa.nuUuidFicha == fa.nuUuidFicha && validateCpfCnsHistoricoDw(fa.nuCPFCidadao, fa.nuCNS, pa.nuCpfCidadao, pa.nuCnsCidadao) }
        }
    }
}
