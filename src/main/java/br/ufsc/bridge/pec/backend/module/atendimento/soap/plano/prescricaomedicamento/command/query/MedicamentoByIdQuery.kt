/*
 * Fetches Medicamento entities whose id is in the given set through one Querydsl IN query. Missing
 * ids give no row, and the result has no defined order.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.Medicamento
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class MedicamentoByIdQuery(private val dao: DAO) {
    fun execute(ids: Set<Long>): List<Medicamento> =
        dao.queryFactory().selectFrom(QMedicamento.medicamento).where(QMedicamento.medicamento.id.`in`(ids)).fetch()
}
