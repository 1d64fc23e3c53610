/*
 * Fetches the evolutions of problems that belong to the given prontuario ids, optionally limited
 * to a set of situations, and returns them keyed by evolution id. Problem and evolution are joined
 * through the problem's problemaEvolucaoId column.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.command.query

import br.gov.bradebex.esus.model.res.ProblemaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProblema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.SituacaoProblemaEnum
import org.springframework.stereotype.Repository

@Repository
class ProblemaEvolucoesByProntuariosIdsQuery(private val dao: DAO) {

    fun execute(keys: List<Long>, filterBy: List<SituacaoProblemaEnum>): Map<Long, ProblemaEvolucao> {
        val query = dao.queryFactory()
            .select(QProblemaEvolucao.problemaEvolucao)
            .from(QProblema.problema)
            .join(QProblemaEvolucao.problemaEvolucao).on(QProblemaEvolucao.problemaEvolucao.id.eq(QProblema.problema.problemaEvolucaoId))
            .where(QProblema.problema.prontuario().id.`in`(keys))

        // The situation condition is added to the same query object, so it is combined with the
        // prontuario condition above rather than replacing it.
        filterBy.isNotEmpty {
            query.where(QProblemaEvolucao.problemaEvolucao.situacao.`in`(it))
        }

        return query.fetch().associateBy { it.id }

    }
}
