/*
 * Batch-loads the estágios of several profissionais in one query and groups them by profissional
 * id, so each GraphQL field resolution gets its own list without a query per profissional.
 */
package br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.estagio.Estagio
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class EstagioByProfissionalIdLoader(
    private val dao: DAO
) : Loader<Long, List<Estagio>> {

    /**
     * Profissionais with no estágio get no entry from execute, and this supplies the empty list as
     * their value.
     */
    override fun getEmptyValue() = Supplier { emptyList<Estagio>() }

    override fun execute(keys: Set<Long>): Map<Long, List<Estagio>> {
        // Any key with no match produces no group, and duplicate estágios stay in the list in
        // fetch order.
        return dao.queryFactory()
            .selectFrom(QEstagio.estagio)
            .where(QEstagio.estagio.profissional().id.`in`(keys))
            .fetch()
            .groupBy { it.profissional.id }
    }

}
