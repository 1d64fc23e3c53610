/*
 * Loads ListaMedicamento entities whose id is in the given set with one Querydsl IN query. Ids
 * with no row are simply absent, and the result order is left to the database.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.ListaMedicamento
import br.gov.bradebex.esus.model.res.receita.q4.QListaMedicamento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class ListaMedicamentoByIdQuery(private val dao: DAO) {
    fun execute(ids: Set<Long>): List<ListaMedicamento> =
        dao.queryFactory().selectFrom(QListaMedicamento.listaMedicamento).where(QListaMedicamento.listaMedicamento.id.`in`(ids)).fetch()
}
