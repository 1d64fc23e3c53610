/*
 * Pages through EnvioRnds rows flagged as needing sending. executeMinMax finds the lowest and
 * highest flagged id and wraps them, with the batch size, in a MinMaxPagination. A caller then
 * passes MinMaxPagination.FromTo ranges to execute, which loads the flagged rows in that id range
 * with the fewest send attempts first.
 */
package br.ufsc.bridge.pec.backend.module.rnds.command

import br.gov.bradebex.esus.util.MinMaxPagination
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.EnvioRnds
import br.ufsc.bridge.pec.model.configuracao.q4.QEnvioRnds
import com.querydsl.core.types.Expression
import com.querydsl.core.types.Predicate
import org.springframework.stereotype.Repository

private const val BATCH_SIZE = 100

@Repository
class RndsRegistrosPendentesIterator(private val dao: DAO) {

    fun executeMinMax(): MinMaxPagination {
        val query = this.dao.queryFactory().from(QEnvioRnds.envioRnds)
        val expressionArray = arrayOf<Expression<*>>(QEnvioRnds.envioRnds.id.min(), QEnvioRnds.envioRnds.id.max())
        val minMax = query.select(* expressionArray)
                .where(QEnvioRnds.envioRnds.necessitaEnvio.isTrue)
                .fetchFirst()
        // Both aggregates come back null when no row is flagged, so they are cast to nullable
        // Long.
        return MinMaxPagination(minMax.get(QEnvioRnds.envioRnds.id.min()) as Long?, minMax.get(QEnvioRnds.envioRnds.id.max()) as Long?, BATCH_SIZE)
    }

    fun execute(fromTo: MinMaxPagination.FromTo): List<EnvioRnds> {
        val query = this.dao.queryFactory().select(QEnvioRnds.envioRnds)
                .from(QEnvioRnds.envioRnds)
        // between includes both from and to. The flag is checked again because ids inside the
        // range need not be flagged.
        val predicateArray = arrayOf<Predicate>(QEnvioRnds.envioRnds.necessitaEnvio.isTrue, QEnvioRnds.envioRnds.id.between(fromTo.from, fromTo.to))
        return query.where(* predicateArray)
                .orderBy(QEnvioRnds.envioRnds.numeroTentativasEnvio.asc())
                .fetch()
    }
}
