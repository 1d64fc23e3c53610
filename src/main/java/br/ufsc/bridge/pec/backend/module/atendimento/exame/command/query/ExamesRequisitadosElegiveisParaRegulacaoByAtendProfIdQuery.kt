/*
 * Lists the requested exams of one professional attendance whose request is of the high-cost kind,
 * in ascending id order.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.TipoExameDbEnum
import org.springframework.stereotype.Repository

/**
 * The exams requested in a professional attendance that go to regulation: those of high-cost requests.
 */
@Repository
class ExamesRequisitadosElegiveisParaRegulacaoByAtendProfIdQuery(private val dao: DAO) {
    /**
     * Both conditions must hold. The paths through the attendance and through the request's kind
     * are navigated in the where clause, so an exam without a request or a kind never matches.
     * Ordering by id keeps results stable from one call to the next.
     */
    fun execute(atendProfId: Long): List<ExameRequisitado> {
        val exame = QExameRequisitado.exameRequisitado
        return dao.queryFactory()
            .selectFrom(exame)
            .where(
                exame.atendimentoProfissionalSolicitacao().id.eq(atendProfId),
                exame.requisicaoExame().tipoExame().id.eq(TipoExameDbEnum.ALTO_CUSTO.id),
            )
            .orderBy(exame.id.asc())
            .fetch()
    }
}
