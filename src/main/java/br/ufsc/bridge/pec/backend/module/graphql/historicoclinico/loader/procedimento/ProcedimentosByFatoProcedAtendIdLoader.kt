/*
 * Fetches, in one batched query, the DimensaoProcedimento rows recorded for each requested
 * ProcedAtendCidadaoCpfCnsDto. Rows start at FatoProcedAtend, pass through the FatoProcedimento
 * they share with FatoProcedAtendProced, and end at DimensaoProcedimento. Each row is then keyed
 * again from its own attendance id plus the citizen document that getCpfOuCnsHistoricoDw derives
 * from its CPF and CNS columns.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.procedimento

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.ProcedAtendCidadaoCpfCnsDto
import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.getCpfOuCnsHistoricoDw
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.DimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProcedimento
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProcedAtend
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProcedAtendProced
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoProcedimento
import org.springframework.stereotype.Component

@Component
class ProcedimentosByFatoProcedAtendIdLoader(
    private val dao: DAO
) : Loader<ProcedAtendCidadaoCpfCnsDto, List<DimensaoProcedimento>> {
    override fun execute(keys: Set<ProcedAtendCidadaoCpfCnsDto>): Map<ProcedAtendCidadaoCpfCnsDto, List<DimensaoProcedimento>> {
        val queryFactory = dao.queryFactory()

        // FatoProcedAtend and FatoProcedAtendProced are linked only by pointing at the same
        // FatoProcedimento id. The inner joins drop any attendance with no procedure rows, so such
        // a key gets no entry in the returned map.
        val query = queryFactory.select(
            QFatoProcedAtend.fatoProcedAtend.id,
            QDimensaoProcedimento.dimensaoProcedimento,
            QFatoProcedAtendProced.fatoProcedAtendProced.cpfCidadao,
            QFatoProcedAtendProced.fatoProcedAtendProced.cnsCidadao
        ).from(
            QFatoProcedAtend.fatoProcedAtend
        ).join(
            QFatoProcedimento.fatoProcedimento
        ).on(
            QFatoProcedimento.fatoProcedimento.id.eq(QFatoProcedAtend.fatoProcedAtend.fatoProcedimento().id)
        ).join(
            QFatoProcedAtendProced.fatoProcedAtendProced
        ).on(
            QFatoProcedimento.fatoProcedimento.id.eq(QFatoProcedAtendProced.fatoProcedAtendProced.fatoProcedimento().id)
        ).join(
            QDimensaoProcedimento.dimensaoProcedimento
        ).on(
            QDimensaoProcedimento.dimensaoProcedimento.id.eq(QFatoProcedAtendProced.fatoProcedAtendProced.dimensaoProcedimento().id)
        )

        // Only idProcedAtend from the keys filters the query, and the result keys are rebuilt from
        // row data, so a result entry lines up with a requested key only when the rebuilt key
        // equals it. For example, two rows for id 5 with dimensions A and B and the same CPF and
        // CNS collapse into one key mapping to [A, B].
        return query.where(
            QFatoProcedAtend.fatoProcedAtend.id.`in`(keys.map { it.idProcedAtend })
        ).fetch()
            .groupBy { ProcedAtendCidadaoCpfCnsDto(
                it.get(QFatoProcedAtend.fatoProcedAtend.id)!!,
                getCpfOuCnsHistoricoDw(
                    it.get(QFatoProcedAtendProced.fatoProcedAtendProced.cpfCidadao),
                    it.get(QFatoProcedAtendProced.fatoProcedAtendProced.cnsCidadao)
                )
            ) }
            .mapValues { (_, v) ->
            v.map{ it.get(QDimensaoProcedimento.dimensaoProcedimento)!! }.toList()
        }
    }

}
