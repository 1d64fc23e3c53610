/*
 * Loads requested exams that belong to a set of medical-record ids, optionally narrowed by a
 * filter. query builds a QueryDSL JPAQuery whose base condition is the record-id restriction, and
 * when a filter is given it adds joins and where clauses to that same query object inside also.
 * execute only fetches the query that query returns, so callers can also take the query itself and
 * extend it before fetching.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ExameRequisitadoQueryFilter
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.stereotype.Repository

@Repository
class ExameRequisitadoByProntuarioIdQuery(
    private val dao: DAO,
) {

    /**
     * Returns every row that matches the record ids and whatever filter clauses query added.
     */
    fun execute(keys: Set<Long>, filter: ExameRequisitadoQueryFilter? = null): List<ExameRequisitado> =
        query(keys, filter)
            .fetch()

    fun query(keys: Set<Long>, filter: ExameRequisitadoQueryFilter? = null): JPAQuery<ExameRequisitado> =
        dao.queryFactory()
            .selectFrom(QExameRequisitado.exameRequisitado)
            .where(QExameRequisitado.exameRequisitado.prontuario().id.`in`(keys))
            .also {
                // With a null filter the only restriction is the record-id one.
                if (filter != null) {
                    // The joins are added only when codes are given, so with an empty code set
                    // exams that have no procedure are not dropped by the inner join.
                    if (filter.codigosProcedimentos.isNotEmpty()) {
                        // Matches the procedure's own code or the code of its SIGTAP reference
                        val procedimentoSigtapRef = QProcedimento("procedimentoSigtapRef")
                        // The inner join drops exams that have no procedure. The left join keeps
                        // procedures that have no SIGTAP reference; for those the alias's codigoMS
                        // is null and only the procedure's own code can match. A separate alias
                        // keeps the reference's columns apart from the main procedure's.
                        it.innerJoin(QExameRequisitado.exameRequisitado.procedimento(), QProcedimento.procedimento)
                            .leftJoin(QProcedimento.procedimento.procedimentoSigtapRef(), procedimentoSigtapRef)
                            .where(
                                QProcedimento.procedimento.codigoMS.`in`(filter.codigosProcedimentos)
                                    .or(procedimentoSigtapRef.codigoMS.`in`(filter.codigosProcedimentos))
                            )
                    }
                    // When this is false nothing is added, so exams that have been performed and
                    // those that have not are both returned.
                    if (filter.somenteRealizados) {
                        it.where(QExameRequisitado.exameRequisitado.dataRealizacao.isNotNull())
                    }
                    // Each bound is applied on its own and is inclusive. For example, setting only
                    // startDate returns exams performed on or after that date, with no upper
                    // limit.
                    filter.periodoRealizacao?.startDate.notNull { start ->
                        it.where(QExameRequisitado.exameRequisitado.dataRealizacao.goe(DateUtils.asDate(start)))
                    }
                    filter.periodoRealizacao?.endDate.notNull { end ->
                        it.where(QExameRequisitado.exameRequisitado.dataRealizacao.loe(DateUtils.asDate(end)))
                    }
                }
            }

}
