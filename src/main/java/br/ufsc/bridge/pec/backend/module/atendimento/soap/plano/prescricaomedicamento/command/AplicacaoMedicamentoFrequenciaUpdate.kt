/*
 * Runs one bulk UPDATE statement, so the counter grows in the database without loading the entity.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command

import br.gov.bradebex.esus.model.res.receita.q4.QAplicacaoMedicamento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Adds quantidade to the count of uses (tb_aplicacao_medicamento.nuFrequencia) of one row; the number of rows updated.
 */
@Repository
class AplicacaoMedicamentoFrequenciaUpdate(private val dao: DAO) {
    fun execute(id: Long, quantidade: Int): Long {
        val path = QAplicacaoMedicamento.aplicacaoMedicamento
        // coalesce counts a null value as 0, so a first call with quantidade 1 stores 1. The
        // result is 0 when no row has the id.
        return dao.queryFactory()
            .update(path)
            .set(path.nuFrequencia, path.nuFrequencia.coalesce(0L).add(quantidade.toLong()))
            .where(path.id.eq(id))
            .execute()
    }
}
