/*
 * Serves batched reads of the individual-attendance DW. Procedure rows are split into exam results
 * and exam requests by which procedure dimension is set, and qualitative results are resolved per
 * exam row id. Each method runs one query for a whole set of keys inside the class's read-only
 * transaction.
 */
package br.ufsc.bridge.pec.backend.dw.service

import br.gov.bradebex.esus.model.res.enums.OpcoesResultadoExameQualitativoDbEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualProcedimento
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualExames.fatoAtendIndividualExames
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualProcedimento.fatoAtendIndividualProcedimento
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Reads the exams of the DW's individual attendances by the uuid of their ficha: a procedure row whose evaluated
 * procedure is informed holds a result, one whose requested procedure is informed holds a request (the dimension id 1
 * is "não informado").
 */
@Service
@Transactional(readOnly = true)
class FatoAtendIndividualExamesService(private val dao: DAO) {

    /**
     * gt(1L) drops rows with id 1, and also rows whose evaluated-procedure id is null, because a
     * comparison with null is never true in SQL. A row that informs both procedures is returned
     * both here and by getSolicitacaoExameByUuidFicha.
     */
    fun getResultadoExameByUuidFicha(uuids: Set<String>): List<FatoAtendIndividualProcedimento> = dao.queryFactory()
        .selectFrom(fatoAtendIndividualProcedimento)
        .where(
            fatoAtendIndividualProcedimento.nuUuidFicha.`in`(uuids),
            fatoAtendIndividualProcedimento.dimensaoProcedimentoAvaliado().id.gt(1L),
        )
        .fetch()

    /**
     * Applies the same filter as getResultadoExameByUuidFicha, but on the requested-procedure
     * dimension.
     */
    fun getSolicitacaoExameByUuidFicha(uuids: Set<String>): List<FatoAtendIndividualProcedimento> = dao.queryFactory()
        .selectFrom(fatoAtendIndividualProcedimento)
        .where(
            fatoAtendIndividualProcedimento.nuUuidFicha.`in`(uuids),
            fatoAtendIndividualProcedimento.dimensaoProcedimentoSolicitado().id.gt(1L),
        )
        .fetch()

    /**
     * The qualitative result of each exam row, by the row's id; rows without a value, or with one that is no option,
     * get no entry.
     */
    fun getResultadoExameQualitativoById(ids: Set<Long>): Map<Long, OpcoesResultadoExameQualitativoDbEnum> = dao.queryFactory()
        .select(fatoAtendIndividualExames.id, fatoAtendIndividualExames.nuResultadoValor)
        .from(fatoAtendIndividualExames)
        .where(fatoAtendIndividualExames.id.`in`(ids))
        .fetch()
        .mapNotNull { tupla ->
            val resultado = OpcoesResultadoExameQualitativoDbEnum.getById(tupla.get(fatoAtendIndividualExames.nuResultadoValor)?.toLong())
            // Only the id and the value columns are selected, so each row comes back as a tuple.
            // The id matched the IN list, so it can't be null, and that is what the !! relies on.
            // Example: for ids {10, 11}, where row 11 holds no value, the map has an entry for 10
            // only.
            resultado?.let { tupla.get(fatoAtendIndividualExames.id)!! to it }
        }
        .toMap()
}
