/*
 * Batch loader that fetches the question rows for many home-care professional attendances in one
 * query. It returns them keyed by attendance id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ad.loader

import br.gov.bradebex.esus.model.atencaodomiciliar.AtendimentoProfissionalAtencaoDomiciliarQuestao
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtendimentoProfissionalAtencaoDomiciliarQuestao.atendimentoProfissionalAtencaoDomiciliarQuestao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class AtencaoDomiciliarQuestaoByAtendProfADIdLoader(
  private val dao: DAO,
) : Loader<Long, List<AtendimentoProfissionalAtencaoDomiciliarQuestao>> {

  override fun execute(
    keys: Set<Long>
  ): Map<Long, List<AtendimentoProfissionalAtencaoDomiciliarQuestao>> {
    // One query with an IN over every requested id, instead of one query per attendance.
    val questoes = dao.queryFactory()
      .selectFrom(atendimentoProfissionalAtencaoDomiciliarQuestao)
      .where(atendimentoProfissionalAtencaoDomiciliarQuestao.atendimentoProfissionalAD().id.`in`(keys))
      .fetch()
    // Grouping by the owning attendance's id builds the map. An id with no questions gets no entry
    // at all, and this loader does not override the empty value.
    return questoes.groupBy { it.atendimentoProfissionalAD.id }
  }
}
