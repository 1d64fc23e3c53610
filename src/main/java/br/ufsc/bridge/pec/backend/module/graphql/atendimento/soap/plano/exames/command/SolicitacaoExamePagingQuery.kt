/*
 * Builds one filtered query over exam requests and runs it either as a sortable page or as a
 * single unpaged list. The private query method gathers every condition into a BooleanBuilder. A
 * request belongs to the record when at least one of its requested exams points to prontuarioId,
 * and each non-null input field adds one more AND. Both public methods share that builder, so any
 * filter added there changes both results.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QRequisicaoExame
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.SolicitacoesExameQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import com.querydsl.core.BooleanBuilder
import com.querydsl.jpa.JPAExpressions
import com.querydsl.jpa.impl.JPAQuery
import org.springframework.data.domain.Page
import org.springframework.data.domain.PageImpl
import org.springframework.stereotype.Repository

/**
 * The exam requests of a record, newest first, narrowed by the input: period, text (exam name or code), requesting
 * professional, CBO, kind, and only those of the logged-in lotação. The request being edited (editAtendProfId) is left
 * out.
 */
@Repository
class SolicitacaoExamePagingQuery(private val dao: DAO) {

    /**
     * Wraps the query so the page params can sort by the name "data", which is mapped to the
     * request date. Only the requested page is then fetched.
     */
    fun executePaged(input: SolicitacoesExameQueryInput, idLotacao: Long?): Page<RequisicaoExame> =
        SpringQueryWrapper.wrap(query(input, idLotacao))
            .mapSort("data", QRequisicaoExame.requisicaoExame.data)
            .fetchPage(input.pageParams)

    /**
     * Fetches every matching request and wraps the whole list as one page, with no limit applied.
     */
    fun execute(input: SolicitacoesExameQueryInput, idLotacao: Long?): Page<RequisicaoExame> =
        PageImpl(query(input, idLotacao).fetch())

    private fun query(input: SolicitacoesExameQueryInput, idLotacao: Long?): JPAQuery<RequisicaoExame> {
        val requisicao = QRequisicaoExame.requisicaoExame
        val atendimentoProfissional = requisicao.atendimentoProfissional()
        val exame = QExameRequisitado.exameRequisitado
        // The record link is an EXISTS subquery rather than a join, so a request with several
        // exams of the record still appears once.
        val where = BooleanBuilder()
        where.and(
            JPAExpressions.selectOne().from(exame)
                .where(exame.requisicaoExame().id.eq(requisicao.id), exame.prontuario().id.eq(input.prontuarioId))
                .exists(),
        )
        // Excludes every request made in the atendimento profissional whose id is editAtendProfId.
        input.editAtendProfId?.let { where.and(atendimentoProfissional.id.ne(it)) }
        // The date bounds are widened to whole days. With dataInicio and dataFim on the same day,
        // requests from the start to the end of that day are kept.
        input.dataInicio?.let { where.and(requisicao.data.goe(DateUtils.atStartOfDay(it))) }
        input.dataFim?.let { where.and(requisicao.data.loe(DateUtils.atEndOfDay(it))) }
        input.profissionalId?.let { where.and(atendimentoProfissional.lotacao().profissional().id.eq(it)) }
        input.cboId?.let { where.and(atendimentoProfissional.lotacao().cbo().id.eq(it)) }
        input.tipoExame?.let { where.and(requisicao.tipoExame().id.eq(it.id)) }
        // Applies only when the flag is true and a lotação id was passed. With a null idLotacao,
        // the flag has no effect and requests of every lotação stay.
        if (input.somenteMinhasSolicitacoes == true && idLotacao != null) {
            where.and(atendimentoProfissional.lotacao().id.eq(idLotacao))
        }
        // Null or blank text adds no filter. Otherwise a request matches when one of its exams has
        // a procedure name containing the text, ignoring case, or a codigoMS containing it as
        // typed. For example, "glic" matches a name with "Glicose".
        input.query?.takeIf { it.isNotBlank() }?.let { texto ->
            where.and(
                JPAExpressions.selectOne().from(exame)
                    .where(
                        exame.requisicaoExame().id.eq(requisicao.id),
                        exame.procedimento().nome.containsIgnoreCase(texto).or(exame.procedimento().codigoMS.contains(texto)),
                    )
                    .exists(),
            )
        }
        // tipoExame and cid10 are fetch-joined so that reading them needs no extra query per
        // request. Left joins keep requests where they are null. Ordering by id after date breaks
        // ties between requests of the same date, so pages do not shift.
        return dao.queryFactory()
            .selectFrom(requisicao)
            .leftJoin(requisicao.tipoExame()).fetchJoin()
            .leftJoin(requisicao.cid10()).fetchJoin()
            .where(where)
            .orderBy(requisicao.data.desc(), requisicao.id.desc())
    }
}
