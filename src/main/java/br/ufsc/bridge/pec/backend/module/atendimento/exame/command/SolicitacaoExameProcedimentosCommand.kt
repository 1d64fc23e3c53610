/*
 * Lists the requested exams of one exam request as printable procedure rows, using a QueryDSL
 * query from the DAO. Each requested exam is joined to its request and procedure. The procedure is
 * then left-joined to an optional referenced SIGTAP procedure, and selected columns are bound into
 * SolicitacaoExameProcedimentoDto. Rows are sorted by the procedure's own name, not by the
 * coalesced name.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command

import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QRequisicaoExame
import br.ufsc.bridge.pec.backend.module.atendimento.exame.impressao.SolicitacaoExameProcedimentoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import org.springframework.stereotype.Repository

@Repository
class SolicitacaoExameProcedimentosCommand(private val dao: DAO) {

    /**
     * A separately named alias lets the same entity be joined twice, as procedure and as its
     * SIGTAP reference, without clashing with QProcedimento.procedimento.
     */
    private val procedimentoSigtapRef = QProcedimento("procedimentoSigtapRef")

    /**
     * Returns an empty list when the request id matches no requested exams.
     */
    fun execute(solicitacaoId: Long): List<SolicitacaoExameProcedimentoDto> {
        return dao.queryFactory()
            .select(select<SolicitacaoExameProcedimentoDto> {
                bind(QExameRequisitado.exameRequisitado.id, SolicitacaoExameProcedimentoDto::id)
                bind(QExameRequisitado.exameRequisitado.observacao, SolicitacaoExameProcedimentoDto::observacao)
                // The DTO calls the conferido flag avaliado.
                bind(QExameRequisitado.exameRequisitado.conferido, SolicitacaoExameProcedimentoDto::avaliado)
                // Prefer the referenced SIGTAP procedure's values, falling back to the procedure's own
                bind(
                    procedimentoSigtapRef.nome.coalesce(QProcedimento.procedimento.nome),
                    SolicitacaoExameProcedimentoDto::nome
                )
                // When the procedure has no SIGTAP reference, the left join yields null here, so
                // the procedure's own codigoMS is used instead.
                bind(
                    procedimentoSigtapRef.codigoMS.coalesce(QProcedimento.procedimento.codigoMS),
                    SolicitacaoExameProcedimentoDto::codigoMS
                )
            })
            .from(QExameRequisitado.exameRequisitado)
            .join(QExameRequisitado.exameRequisitado.requisicaoExame(), QRequisicaoExame.requisicaoExame)
            .join(QExameRequisitado.exameRequisitado.procedimento(), QProcedimento.procedimento)
            .leftJoin(QProcedimento.procedimento.procedimentoSigtapRef(), procedimentoSigtapRef)
            .where(QRequisicaoExame.requisicaoExame.id.eq(solicitacaoId))
            .orderBy(QProcedimento.procedimento.nome.asc())
            .fetch()
    }
}
