/*
 * A batch loader that tells, for each atendimento profissional id, whether any cuidado
 * compartilhado points to it, using one query for the whole key set.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class HasCuidadoCompartilhadoByIdAtendProfRecenteLoader(
    private val dao: DAO,
) : Loader<Long, Boolean> {

    /**
     * Whether the recent atendimento profissional opened a cuidado compartilhado. Every requested id gets an entry.
     */
    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        // Only the ids that match are selected, and toSet drops repeats: for keys {1, 2} with two
        // cuidados on 1, the fetch gives [1, 1], the set {1}, and the map {1=true, 2=false}.
        val comCuidado = dao.queryFactory()
            .select(QCuidadoCompartilhado.cuidadoCompartilhado.atendimentoProfissional().id)
            .from(QCuidadoCompartilhado.cuidadoCompartilhado)
            .where(QCuidadoCompartilhado.cuidadoCompartilhado.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .toSet()
        return keys.associateWith { it in comCuidado }
    }
}
