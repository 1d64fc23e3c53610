/*
 * Batch loader that fetches home-care answer rows for a set of professional attendance ids in a
 * single query. It groups the rows by the owning attendance.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ad.loader

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarResposta
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarResposta.atencaoDomiciliarResposta
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class AtencaoDomiciliarRespostaByAtendimentoProfissionalADIdLoader(
  private val dao: DAO,
) : Loader<Long, List<AtencaoDomiciliarResposta>> {

  override fun execute(
    keys: Set<Long>
  ): Map<Long, List<AtencaoDomiciliarResposta>> {
    val respostas = dao.queryFactory()
      .selectFrom(atencaoDomiciliarResposta)
      .where(atencaoDomiciliarResposta.atendimentoProfissionalAD().id.`in`(keys))
      .fetch()
    // Ids with no answers are missing from the returned map, not mapped to an empty list.
    return respostas.groupBy { it.atendimentoProfissionalAD.id }
  }
}
