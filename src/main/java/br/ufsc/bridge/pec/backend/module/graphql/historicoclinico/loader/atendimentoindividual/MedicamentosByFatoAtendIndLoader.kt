/*
 * Loads the medication rows for a batch of individual-attendance facts and groups them back under
 * each fact. One query fetches every row whose form UUID matches any key. Each key then keeps only
 * the rows with its own UUID that also pass validateCpfCnsHistoricoDw, which compares the key's
 * CPF and CNS with the row's.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.validateCpfCnsHistoricoDw
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualMedicamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendimentoIndividual
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos as qModel
import org.springframework.stereotype.Component

@Component
class MedicamentosByFatoAtendIndLoader(
    private val dao: DAO,
) : Loader<FatoAtendimentoIndividual, List<FatoAtendIndividualMedicamentos>> {

    override fun execute(keys: Set<FatoAtendimentoIndividual>): Map<FatoAtendimentoIndividual, List<FatoAtendIndividualMedicamentos>> {
        // Keys that share a form UUID put that UUID in the list more than once, and the IN clause
        // accepts the repeats.
        val uuids = keys.map { it.nuUuidFicha }
        val medicamentos = dao
            .queryFactory()
            .selectFrom(qModel)
            .where(qModel.nuUuidFicha.`in`(uuids))
            .fetch()

        // Every key gets an entry, which is an empty list when no row is accepted. A row can land
        // in more than one list when several keys share its UUID.
        return keys.associateWith { fa ->
            medicamentos
                .filter { pa -> pa.nuUuidFicha == fa.nuUuidFicha && validateCpfCnsHistoricoDw(fa.nuCPFCidadao, fa.nuCNS, pa.nuCpfCidadao, pa.nuCns) }
        }
    }
}
