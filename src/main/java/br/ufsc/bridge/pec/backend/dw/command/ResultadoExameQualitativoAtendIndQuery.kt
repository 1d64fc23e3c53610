/*
 * Looks up qualitative exam results for individual-care exam facts, keyed by fact id. execute runs
 * one query that joins each fact row to its procedure dimension and, through a left join on a
 * second alias of that same table, to the procedure it references. It then keeps only rows where
 * either procedure code is in the qualitative set and turns the stored numeric value into a result
 * option.
 */
package br.ufsc.bridge.pec.backend.dw.command

import br.gov.bradebex.esus.model.res.enums.OpcoesResultadoExameQualitativoDbEnum
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.objetivo.ProcedimentoExameDetalheEspecificoDbEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualExames
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento
import org.springframework.stereotype.Repository

@Repository
class ResultadoExameQualitativoAtendIndQuery(
        private val dao: DAO
) {
    /**
     * Ids that are not found, that have no numeric value, or whose procedures are both outside the
     * qualitative set are left out of the map.
     */
    fun execute(keys: Set<Long>): MutableMap<Long, OpcoesResultadoExameQualitativoDbEnum?> {
        // The left join keeps facts whose procedure has no reference procedure; their reference
        // code comes back null, so only the direct code can qualify them.
        val results = dao.queryFactory().select(
                QFatoAtendIndividualExames.fatoAtendIndividualExames.id,
                QFatoAtendIndividualExames.fatoAtendIndividualExames.nuResultadoValor,
                QDimensaoProcedimento.dimensaoProcedimento.codigoProcedimento,
                procedimentoReferencia.codigoProcedimento
        )
                .from(QFatoAtendIndividualExames.fatoAtendIndividualExames)
                .join(QDimensaoProcedimento.dimensaoProcedimento)
                .on(QFatoAtendIndividualExames.fatoAtendIndividualExames.dimensaoProcedimento().id.eq(QDimensaoProcedimento.dimensaoProcedimento.id))
                .leftJoin(procedimentoReferencia)
                .on(QDimensaoProcedimento.dimensaoProcedimento.dimensaoProcedimentoRefAb().id.eq(procedimentoReferencia.id))

                .where(QFatoAtendIndividualExames.fatoAtendIndividualExames.id.`in`(keys))
                .fetch()
        // mapNotNull drops the rows that fail the checks, and toMap keeps the last pair if the
        // same id appears twice.
        return results.mapNotNull { tuple ->
            val id: Long? = tuple.get(QFatoAtendIndividualExames.fatoAtendIndividualExames.id)
            val nuResultadoValor: Double? = tuple.get(QFatoAtendIndividualExames.fatoAtendIndividualExames.nuResultadoValor)
            val codigoProcedimento: String? = tuple.get(QDimensaoProcedimento.dimensaoProcedimento.codigoProcedimento)
            val codigoProcedimentoReferencia: String? = tuple.get(procedimentoReferencia.codigoProcedimento)
            if (
                    id != null &&
                    nuResultadoValor != null &&
                    (ProcedimentoExameDetalheEspecificoDbEnum.todosCodigosMsQualitativo.contains(codigoProcedimento) ||
                            ProcedimentoExameDetalheEspecificoDbEnum.todosCodigosMsQualitativo.contains(codigoProcedimentoReferencia))
            ) {
                // toLong truncates toward zero, so a stored 3.0 gives option id 3, and 3.7 would
                // also give 3.
                Pair(id, OpcoesResultadoExameQualitativoDbEnum.getById(nuResultadoValor.toLong()))
            } else null
        }.toMap().toMutableMap()
    }

    /**
     * A second alias for the procedure dimension lets the query join that table twice: once for
     * the fact's own procedure and once for its reference procedure.
     */
    val procedimentoReferencia = QDimensaoProcedimento("procedimentoReferencia")

}
