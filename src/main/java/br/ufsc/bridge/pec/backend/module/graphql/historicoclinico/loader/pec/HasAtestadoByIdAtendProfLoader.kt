/*
 * Tells, for a batch of professional-attendance ids, whether each id has any medical certificate,
 * using a single query for the whole batch.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.atestado.q4.QAtestado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasAtestadoByIdAtendProfLoader(private val dao: DAO) : Loader<Long, Boolean> {
    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        val atestados = dao.queryFactory()
            .selectFrom(QAtestado.atestado)
            .where(QAtestado.atestado.atendimentoProfissional().id.`in`(keys))
            .fetch()

        // Several certificates for one id become a single true entry. Every requested id without a
        // certificate is then added as false, so the map covers all keys.
        val mapAtestados = atestados.associateTo(mutableMapOf()) { it.atendimentoProfissional.id to keys.contains(it.atendimentoProfissional.id) }.apply {
            keys.filter { id -> !containsKey(id) }.forEach { id -> put(id, false) }
        }

        return mapAtestados
    }
}
