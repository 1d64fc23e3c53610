/*
 * Maps treatment-duration dimension ids to time-unit enum values in a single batch query. Rows
 * missing from the table produce no entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDuracaoTratamentoMedicamento.dimensaoDuracaoTratamentoMedicamento
import org.springframework.stereotype.Component

@Component
class UnidadeMedidaTempoByDimensaoDuracaoTratamentoMedicamentoIdLoader(
    private val dao: DAO
) : Loader<Long, UnidadeMedidaTempoDbEnum> {
    override fun execute(keys: Set<Long>): Map<Long, UnidadeMedidaTempoDbEnum> {
        // One IN query over the key set loads every requested dimension row.
        val list = dao.queryFactory()
            .selectFrom(dimensaoDuracaoTratamentoMedicamento)
            .where(dimensaoDuracaoTratamentoMedicamento.id.`in`(keys))
            .fetch()

        // Unlike the id-based lookups that convert with toLong, identificador goes to
        // getSafeEnumDWById as it is, without conversion, and each result is keyed by the row id.
        return list.associateBy(
            { it.id },
            { UnidadeMedidaTempoDbEnum.getSafeEnumDWById(it.identificador) }
        )
    }
}
