/*
 * Batch-loads lotações for a set of profissional ids in one query and returns them grouped by
 * profissional. Each profissional then has its list ready without a separate query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.lotacao.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class LotacaoByProfissionalIdLoader(
    private val dao: DAO
) : Loader<Long, List<Lotacao>> {

    override fun getEmptyValue() = Supplier { emptyList<Lotacao>() }

    /**
     * The filter uses the profissionalId column, while the grouping reads the id through the
     * profissional relation on each fetched lotação.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<Lotacao>> {
        return dao.queryFactory()
            .selectFrom(QLotacao.lotacao)
            .where(QLotacao.lotacao.profissionalId.`in`(keys))
            .fetch()
            .groupBy { it.profissional.id }
    }

}
