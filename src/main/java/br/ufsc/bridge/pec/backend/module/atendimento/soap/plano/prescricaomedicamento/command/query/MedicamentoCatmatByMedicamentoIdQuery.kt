/*
 * Fetches the MedicamentoCatmat rows linked to any of the given Medicamento ids, filtering through
 * the medicamento association.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.MedicamentoCatmat
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoCatmat
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class MedicamentoCatmatByMedicamentoIdQuery(private val dao: DAO) {
    /**
     * The query puts no limit on rows per Medicamento id, so the list can be longer than ids. Ids
     * with no link add nothing.
     */
    fun execute(ids: Set<Long>): List<MedicamentoCatmat> =
        dao.queryFactory().selectFrom(QMedicamentoCatmat.medicamentoCatmat).where(QMedicamentoCatmat.medicamentoCatmat.medicamento().id.`in`(ids)).fetch()
}
