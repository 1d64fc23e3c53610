/*
 * Tells, for a batch of professional-attendance ids, whether each id has any allergy evolution
 * record, using a single query for the whole batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasAlergiaByIdAtendProfLoader(private val dao: DAO) : Loader<Long, Boolean> {
    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        val condicoes = dao.queryFactory()
            .selectFrom(QAlergiaEvolucao.alergiaEvolucao)
            .where(QAlergiaEvolucao.alergiaEvolucao.atendimentoProfissional().id.`in`(keys))
            .fetch()

        // Several records for one id collapse into one true entry. Ids with no record are then set
        // to false, so keys {1, 2} with records only for 1 give {1=true, 2=false}.
        val mapCondicoes = condicoes.associateTo(mutableMapOf()) { it.atendimentoProfissional.id to keys.contains(it.atendimentoProfissional.id) }.apply {
            keys.filter { id -> !containsKey(id) }.forEach { id -> put(id, false) }
        }
        return mapCondicoes
    }
}
