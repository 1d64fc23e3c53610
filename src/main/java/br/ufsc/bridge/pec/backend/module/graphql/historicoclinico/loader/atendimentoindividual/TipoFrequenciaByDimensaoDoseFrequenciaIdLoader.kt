/*
 * Turns dose-frequency dimension ids into frequency-type enum values, issuing one database query
 * for each batch of keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.gov.bradebex.esus.enums.TipoFrequenciaDbEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoDoseFrequencia.dimensaoDoseFrequencia
import org.springframework.stereotype.Component

@Component
class TipoFrequenciaByDimensaoDoseFrequenciaIdLoader(
    private val dao: DAO
) : Loader<Long, TipoFrequenciaDbEnum> {
    override fun execute(keys: Set<Long>): Map<Long, TipoFrequenciaDbEnum> {
        // A single IN query fetches every matching row, so ids with no row are absent from the
        // returned map.
        val list = dao.queryFactory()
            .selectFrom(dimensaoDoseFrequencia)
            .where(dimensaoDoseFrequencia.id.`in`(keys))
            .fetch()

        // Each row is keyed by its id, and its identificador, converted to Long, selects the enum.
        // For example, identificador 3 looks up enum id 3L.
        return list.associateBy(
            { it.id },
            { TipoFrequenciaDbEnum.getEnumById(it.identificador.toLong()) }
        )
    }
}
