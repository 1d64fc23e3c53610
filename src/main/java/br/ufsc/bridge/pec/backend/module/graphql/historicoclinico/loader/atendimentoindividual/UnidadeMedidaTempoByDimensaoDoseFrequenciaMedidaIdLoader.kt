/*
 * Resolves dose-frequency-measure dimension ids to time-unit enum values in one batched query. The
 * loader is exposed as a Spring component through the Loader interface.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.gov.bradebex.esus.enums.UnidadeMedidaTempoDbEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDoseFrequenciaMedida.dimensaoDoseFrequenciaMedida
import org.springframework.stereotype.Component

@Component
class UnidadeMedidaTempoByDimensaoDoseFrequenciaMedidaIdLoader(
    private val dao: DAO
) : Loader<Long, UnidadeMedidaTempoDbEnum> {

    override fun execute(keys: Set<Long>): Map<Long, UnidadeMedidaTempoDbEnum> {
        // Fetches all rows whose id is in the key set at once, so ids without a row are simply
        // missing from the result.
        val list = dao.queryFactory()
            .selectFrom(dimensaoDoseFrequenciaMedida)
            .where(dimensaoDoseFrequenciaMedida.id.`in`(keys))
            .fetch()

        // Keys each row by id and maps identificador, converted to Long, through getEnumById. For
        // example, identificador 2 looks up enum id 2L.
        return list.associateBy(
            { it.id },
            { UnidadeMedidaTempoDbEnum.getEnumById(it.identificador.toLong()) }
        )
    }
}
