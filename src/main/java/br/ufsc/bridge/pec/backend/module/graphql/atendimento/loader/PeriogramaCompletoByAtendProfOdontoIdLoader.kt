/*
 * Batch-loads PeriogramaCompleto rows for a set of odontological professional-attendance ids with
 * one IN query, then groups them by that attendance id for the GraphQL Loader.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.PeriogramaCompleto
import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QPeriogramaCompleto
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class PeriogramaCompletoByAtendProfOdontoIdLoader(private val dao: DAO) :
  Loader<Long, List<PeriogramaCompleto>> {
  override fun execute(keys: Set<Long>): Map<Long, List<PeriogramaCompleto>> =
    dao
      .queryFactory()
      .selectFrom(QPeriogramaCompleto.periogramaCompleto)
      .where(QPeriogramaCompleto.periogramaCompleto.atendimentoProfissionalOdonto().id.`in`(keys))
      .fetch()
      .groupBy { it.atendimentoProfissionalOdonto.id }
}
