/*
 * Gives the same exam reads as the individual-attendance service, over the dental attendance exams
 * fact. Results and requests are told apart by which procedure dimension is informed, and
 * qualitative results are resolved per row id. Each call is one query for the whole set of keys.
 */
package br.ufsc.bridge.pec.backend.dw.service

import br.gov.bradebex.esus.model.res.enums.OpcoesResultadoExameQualitativoDbEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoExames
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendOdontoExames.fatoAtendOdontoExames
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Reads the exams of the DW's dental attendances by the uuid of their ficha: a row whose evaluated procedure is
 * informed holds a result, one whose requested procedure is informed holds a request (the dimension id 1 is "não
 * informado").
 */
@Service
@Transactional(readOnly = true)
class FatoAtendOdontoExamesService(private val dao: DAO) {

    /**
     * A null evaluated-procedure id fails gt(1L), just as id 1 does, so such rows are left out.
     */
    fun getResultadoExameByUuidFicha(uuids: Set<String>): List<FatoAtendOdontoExames> = dao.queryFactory()
        .selectFrom(fatoAtendOdontoExames)
        .where(fatoAtendOdontoExames.nuUuidFicha.`in`(uuids), fatoAtendOdontoExames.dimensaoProcedimentoAvaliado().id.gt(1L))
        .fetch()

    /**
     * Filters on the requested procedure. A row that informs both procedures appears both here and
     * in getResultadoExameByUuidFicha.
     */
    fun getSolicitacaoExameByUuidFicha(uuids: Set<String>): List<FatoAtendOdontoExames> = dao.queryFactory()
        .selectFrom(fatoAtendOdontoExames)
        .where(fatoAtendOdontoExames.nuUuidFicha.`in`(uuids), fatoAtendOdontoExames.dimensaoProcedimentoSolicitado().id.gt(1L))
        .fetch()

    /**
     * The qualitative result of each exam row, by the row's id; rows without a value, or with one that is no option,
     * get no entry.
     */
    fun getResultadoExameQualitativoById(ids: Set<Long>): Map<Long, OpcoesResultadoExameQualitativoDbEnum> = dao.queryFactory()
        .select(fatoAtendOdontoExames.id, fatoAtendOdontoExames.nuResultadoValor)
        .from(fatoAtendOdontoExames)
        .where(fatoAtendOdontoExames.id.`in`(ids))
        .fetch()
        .mapNotNull { tupla ->
            val resultado = OpcoesResultadoExameQualitativoDbEnum.getById(tupla.get(fatoAtendOdontoExames.nuResultadoValor)?.toLong())
            // The id matched the IN list, so the !! holds. A row whose value maps to no option
            // yields null here and is dropped by mapNotNull.
            resultado?.let { tupla.get(fatoAtendOdontoExames.id)!! to it }
        }
        .toMap()
}
