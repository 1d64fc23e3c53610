/*
 * Fetches requested exams by a set of ids.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The requested exams of the given ids.
 */
@Repository
class ExameRequisitadoByIdQuery(private val dao: DAO) {

    /**
     * Ids with no row are skipped. The list follows ascending id, not the order of the given set.
     */
    fun execute(ids: Set<Long>): List<ExameRequisitado> =
        dao.queryFactory()
            .selectFrom(QExameRequisitado.exameRequisitado)
            .where(QExameRequisitado.exameRequisitado.id.`in`(ids))
            .orderBy(QExameRequisitado.exameRequisitado.id.asc())
            .fetch()
}
