/*
 * Loads, in one query, the ways of application whose ids are in the set. An id with no row is
 * simply absent, and the list follows no particular order.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.AplicacaoMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QAplicacaoMedicamento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class AplicacaoMedicamentoByIdQuery(private val dao: DAO) {
    fun execute(ids: Set<Long>): List<AplicacaoMedicamento> =
        dao.queryFactory().selectFrom(QAplicacaoMedicamento.aplicacaoMedicamento).where(QAplicacaoMedicamento.aplicacaoMedicamento.id.`in`(ids)).fetch()
}
