/*
 * Batch-loads an Instant per observation id by calling DataObservacaoByAtendProfObsIdQuery with
 * true; this flag is the only difference from the start-date loader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import java.time.Instant
import org.springframework.stereotype.Component

@Component
class DataFimObservacaoByAtendProfObsIdLoader(
    private val query: DataObservacaoByAtendProfObsIdQuery
) : Loader<Long, Instant?> {
    override fun execute(keys: Set<Long>): Map<Long, Instant?> {
        return query.execute(keys, true)
    }
}
