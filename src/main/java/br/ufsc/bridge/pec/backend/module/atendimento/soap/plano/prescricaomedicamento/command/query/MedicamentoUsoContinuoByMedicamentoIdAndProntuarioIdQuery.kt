/*
 * Finds the continuous-use entry of a record for one medicine. It matches the record id directly
 * and reaches the medicine through the entry's receitaMedicamento.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.MedicamentoUsoContinuo
import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoUsoContinuo
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class MedicamentoUsoContinuoByMedicamentoIdAndProntuarioIdQuery(private val dao: DAO) {
    /**
     * fetchFirst returns null when nothing matches. When several rows match it returns one of
     * them, and since no ordering is given, which one is not fixed.
     */
    fun execute(medicamentoId: Long, prontuarioId: Long): MedicamentoUsoContinuo? {
        val usoContinuo = QMedicamentoUsoContinuo.medicamentoUsoContinuo
        return dao.queryFactory()
            .selectFrom(usoContinuo)
            .where(usoContinuo.prontuario().id.eq(prontuarioId), usoContinuo.receitaMedicamento().medicamento().id.eq(medicamentoId))
            .fetchFirst()
    }
}
