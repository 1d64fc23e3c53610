/*
 * Batch-loads shared-care records for a set of professional-attendance ids with a single IN query.
 * The rows are then grouped by their attendance id, so each key gets every record linked to it.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.CuidadoCompartilhado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class CuidadosCompartilhadosByAtendProfIdLoader(
    private val dao: DAO,
) : Loader<Long, List<CuidadoCompartilhado>> {

    /**
     * A key with no matching rows is missing from the returned map; it is not mapped to an empty
     * list.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<CuidadoCompartilhado>> =
        dao.queryFactory()
            .selectFrom(QCuidadoCompartilhado.cuidadoCompartilhado)
            .where(QCuidadoCompartilhado.cuidadoCompartilhado.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
}
