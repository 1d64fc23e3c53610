/*
 * Batch-loads an Instant per observation id by calling DataObservacaoByAtendProfObsIdQuery with
 * false; this flag is the only difference from the end-date loader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import java.time.Instant
import org.springframework.stereotype.Component

@Component
class DataInicioObservacaoByAtendProfObsIdLoader(
    private val query: DataObservacaoByAtendProfObsIdQuery
) : Loader<Long, Instant?> {
    override fun execute(keys: Set<Long>): Map<Long, Instant?> {
        return query.execute(keys, false)
    }
}
