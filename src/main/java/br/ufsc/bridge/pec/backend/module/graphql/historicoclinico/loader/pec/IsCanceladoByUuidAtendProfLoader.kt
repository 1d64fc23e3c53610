/*
 * Marks each requested uuid as cancelled when a retificacaoAtendimento row with that uuid exists,
 * using one query followed by an in-memory pass.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.q4.QRetificacaoAtendimento.retificacaoAtendimento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class IsCanceladoByUuidAtendProfLoader(
    private val dao: DAO,
) : Loader<String, Boolean> {
    /**
     * Every requested uuid ends up in the map. For example, uuids {a, b} with a row only for a
     * give {a=true, b=false}. Duplicate rows for a uuid collapse into one true entry.
     */
    override fun execute(uuids: Set<String>): Map<String, Boolean> {
        val map =
            dao
                .queryFactory()
                .select(retificacaoAtendimento.uuid)
                .from(retificacaoAtendimento)
                .where(retificacaoAtendimento.uuid.`in`(uuids))
                .fetch()
                .associate { it to true }
                .toMutableMap()
        // uuids without a retificacao are not cancelled
        uuids.filter { !map.containsKey(it) }.forEach { map[it] = false }
        return map
    }
}
