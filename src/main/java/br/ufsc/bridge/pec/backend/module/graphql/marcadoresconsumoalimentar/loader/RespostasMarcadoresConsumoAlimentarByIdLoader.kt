/*
 * Batch-loads RespostaMarcadorConsumoAlimentar rows for a set of marcadorConsumoAlimentar ids with
 * a single query. It then groups the fetched entities by their owning marker's id, so each
 * requested key maps to its list of answers.
 */
package br.ufsc.bridge.pec.backend.module.graphql.marcadoresconsumoalimentar.loader

import br.gov.bradebex.esus.model.res.consumoAlimentar.RespostaMarcadorConsumoAlimentar
import br.gov.bradebex.esus.model.res.consumoAlimentar.q4.QRespostaMarcadorConsumoAlimentar
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class RespostasMarcadoresConsumoAlimentarByIdLoader(
    val dao: DAO,
) : Loader<Long, List<RespostaMarcadorConsumoAlimentar>> {

    /**
     * Keys with no matching answers do not appear in the result at all. The query has no orderBy,
     * so the order inside each list is whatever order the database returns the rows in.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<RespostaMarcadorConsumoAlimentar>> {
        return dao
            .queryFactory()
            .selectFrom(QRespostaMarcadorConsumoAlimentar.respostaMarcadorConsumoAlimentar)
            .where(
                QRespostaMarcadorConsumoAlimentar.respostaMarcadorConsumoAlimentar
                    .marcadorConsumoAlimentar()
                    .id
                    .`in`(keys)
            )
            .fetch()
            .groupBy { it.marcadorConsumoAlimentar.id }
    }
}
