/*
 * Bumps the usage counter of a CATMAT medicine with a single UPDATE statement, without loading the
 * row.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command

import br.gov.bradebex.esus.model.res.receita.q4.QMedicamentoCatmat
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Adds quantidade to the count of uses (tb_medicamento_catmat.nuFrequencia) of one row; the number of rows updated.
 */
@Repository
class MedicamentoCatmatFrequenciaUpdate(private val dao: DAO) {
    fun execute(id: Long, quantidade: Int): Long {
        // A null count is read as 0. For example, 4 plus quantidade 2 stores 6, and an unknown id
        // updates 0 rows.
        val path = QMedicamentoCatmat.medicamentoCatmat
        return dao.queryFactory()
            .update(path)
            .set(path.nuFrequencia, path.nuFrequencia.coalesce(0L).add(quantidade.toLong()))
            .where(path.id.eq(id))
            .execute()
    }
}
