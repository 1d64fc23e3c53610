/*
 * Pages the exams of one record. The optional filters are added to a BooleanBuilder, and
 * SpringQueryWrapper runs the query as a Spring page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadosExameQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import com.querydsl.core.BooleanBuilder
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The exams of a record (requested or with a result), newest first, narrowed by the filter: only those still
 * without a result, one procedure, active procedures, done from a date on.
 */
@Repository
class ResultadoExamePagingQuery(private val dao: DAO) {

    /**
     * The record condition is always present. Each filter adds one more AND condition.
     */
    fun execute(input: ResultadosExameQueryInput): Page<ExameRequisitado> {
        val exame = QExameRequisitado.exameRequisitado
        // Starting from the record condition means a null filter returns every exam of the record.
        val where = BooleanBuilder(exame.prontuario().id.eq(input.prontuarioId))
        input.filtro?.let { filtro ->
            if (filtro.apenasExamesSemResultado) where.and(exame.dataResultado.isNull.and(exame.resultado.isNull))
            // A null procedure id leaves the procedure unrestricted.
            filtro.procedimentoId?.let { where.and(exame.procedimento().id.eq(it)) }
            // This filter limits the results to exams whose procedure is active.
            if (filtro.procedimentoAtivo) where.and(exame.procedimento().ativo.isTrue)
            // The date is widened to the start of its day, so an exam done at any time on that day
            // passes the greater-or-equal test.
            filtro.dataInicial?.let { where.and(exame.dataRealizacao.goe(DateUtils.atStartOfDay(it))) }
        }
        // Exams with no request date sort last, and a tie on the date puts the higher id first.
        val query = dao.queryFactory()
            .selectFrom(exame)
            .where(where)
            .orderBy(exame.dataSolicitacao.desc().nullsLast(), exame.id.desc())
        // mapSort ties the sort names dataSolicitacao and dataRealizacao to their columns.
        // fetchPage then applies the paging parameters.
        return SpringQueryWrapper.wrap(query)
            .mapSort("dataSolicitacao", exame.dataSolicitacao)
            .mapSort("dataRealizacao", exame.dataRealizacao)
            .fetchPage(input.pageParams)
    }
}
