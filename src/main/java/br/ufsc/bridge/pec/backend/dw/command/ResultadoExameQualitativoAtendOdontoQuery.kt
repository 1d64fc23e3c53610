/*
 * Looks up qualitative exam results for dental-care exam facts, keyed by fact id. execute joins
 * each fact to the evaluated procedure and, through a left join, to that procedure's reference
 * procedure. It keeps only rows where either code is in the qualitative set and no field it reads
 * is null, then maps the stored numeric value to a result option.
 */
package br.ufsc.bridge.pec.backend.dw.command

import br.gov.bradebex.esus.model.res.enums.OpcoesResultadoExameQualitativoDbEnum
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.objetivo.ProcedimentoExameDetalheEspecificoDbEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendOdontoExames
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento
import org.springframework.stereotype.Component

@Component
class ResultadoExameQualitativoAtendOdontoQuery(
        private val dao: DAO
) {
    /**
     * Keys with no matching fact, no result value or non-qualitative procedures do not appear in
     * the returned map.
     */
    fun execute(keys: Set<Long>): MutableMap<Long, OpcoesResultadoExameQualitativoDbEnum?> {
        // The procedure dimension is joined twice, so the second join needs its own alias to keep
        // the two sets of columns apart in the select and in the tuple reads.
        val procedimentoReferencia = QDimensaoProcedimento("procedimentoReferencia")
        val results = dao.queryFactory().select(
                QFatoAtendOdontoExames.fatoAtendOdontoExames.id,
                QFatoAtendOdontoExames.fatoAtendOdontoExames.nuResultadoValor,
                QDimensaoProcedimento.dimensaoProcedimento.codigoProcedimento,
                procedimentoReferencia.codigoProcedimento
        )
                .from(QFatoAtendOdontoExames.fatoAtendOdontoExames)
                .join(QDimensaoProcedimento.dimensaoProcedimento)
                .on(QFatoAtendOdontoExames.fatoAtendOdontoExames.dimensaoProcedimentoAvaliado().id.eq(QDimensaoProcedimento.dimensaoProcedimento.id))
                .leftJoin(procedimentoReferencia)
                .on(QDimensaoProcedimento.dimensaoProcedimento.dimensaoProcedimentoRefAb().id.eq(procedimentoReferencia.id))

                .where(QFatoAtendOdontoExames.fatoAtendOdontoExames.id.`in`(keys))
                .fetch()
        // Each tuple is read through the same expressions that were selected; mapNotNull removes
        // the rejected rows, and toMap keeps the last pair if an id repeats.
        return results.mapNotNull { tuple ->
            val idFato: Long? = tuple.get(QFatoAtendOdontoExames.fatoAtendOdontoExames.id)
            val nuResultadoValor: Double? = tuple.get(QFatoAtendOdontoExames.fatoAtendOdontoExames.nuResultadoValor)
            val codigoProcedimento: String? = tuple.get(QDimensaoProcedimento.dimensaoProcedimento.codigoProcedimento)
            val codigoProcedimentoReferencia: String? = tuple.get(procedimentoReferencia.codigoProcedimento)
            // A row qualifies when either the evaluated procedure's code or its reference code is
            // qualitative; a missing reference from the left join leaves that code null.
            if (
                    idFato != null &&
                    nuResultadoValor != null &&
                    (ProcedimentoExameDetalheEspecificoDbEnum.todosCodigosMsQualitativo.contains(codigoProcedimento) ||
                            ProcedimentoExameDetalheEspecificoDbEnum.todosCodigosMsQualitativo.contains(codigoProcedimentoReferencia))
            ) {
                // The Double is truncated toward zero before the lookup, so 2.0 and 2.9 both
                // become option id 2.
                Pair(idFato, OpcoesResultadoExameQualitativoDbEnum.getById(nuResultadoValor.toLong()))
            } else null
        }.toMap().toMutableMap()
    }

    val procedimentoReferencia = QDimensaoProcedimento("procedimentoReferencia")

}
