/*
 * Loads PrincipioAtivo entities by a set of ids in one Querydsl IN query. Unknown ids are absent,
 * and the result order is left to the database.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.receita.PrincipioAtivo
import br.gov.bradebex.esus.model.res.receita.q4.QPrincipioAtivo
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class PrincipioAtivoByIdQuery(private val dao: DAO) {
    fun execute(ids: Set<Long>): List<PrincipioAtivo> =
        dao.queryFactory().selectFrom(QPrincipioAtivo.principioAtivo).where(QPrincipioAtivo.principioAtivo.id.`in`(ids)).fetch()
}
