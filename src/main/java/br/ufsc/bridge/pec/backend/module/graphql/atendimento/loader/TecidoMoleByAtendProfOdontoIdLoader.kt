/*
 * Batch-loads TecidoMole rows for a set of odontological professional-attendance ids with one IN
 * query and groups the results by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.TecidoMole
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QTecidoMole
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class TecidoMoleByAtendProfOdontoIdLoader(private val dao: DAO) :
  Loader<Long, List<TecidoMole>> {
  override fun execute(keys: Set<Long>): Map<Long, List<TecidoMole>> =
    dao
      .queryFactory()
      .selectFrom(QTecidoMole.tecidoMole)
      .where(QTecidoMole.tecidoMole.atendimentoProfissionalOdonto().id.`in`(keys))
      .fetch()
      .groupBy { it.atendimentoProfissionalOdonto.id }
}
