/*
 * Batch-loads vaccine administration-route rows by primary key in a single query, so a whole set
 * of keys is resolved at once instead of with one query per key.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.ViaAdministracaoVacina
import br.ufsc.bridge.pec.model.vacinacao.q4.QViaAdministracaoVacina
import org.springframework.stereotype.Component

@Component
class ViaAdministracaoVacinaByIdLoader(private val dao: DAO) : Loader<Long, ViaAdministracaoVacina> {

    override fun execute(keys: Set<Long>): Map<Long, ViaAdministracaoVacina> {
        // Ids with no matching row get no entry, so looking up such a key in the returned map
        // yields null.
        return dao.queryFactory()
            .selectFrom(QViaAdministracaoVacina.viaAdministracaoVacina)
            .where(QViaAdministracaoVacina.viaAdministracaoVacina.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
    }
}
