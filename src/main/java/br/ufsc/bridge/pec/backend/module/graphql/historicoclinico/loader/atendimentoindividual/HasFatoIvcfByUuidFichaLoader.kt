/*
 * Reports, for a batch of form UUIDs, whether any QFatoIvcf row carries each one, using a single
 * query limited to the requested keys.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoIvcf
import org.springframework.stereotype.Component

@Component
class HasFatoIvcfByUuidFichaLoader(private val dao: DAO) : Loader<String, Boolean> {
  override fun execute(keys: Set<String>): Map<String, Boolean> {
    val map = LinkedHashMap<String, Boolean>()
    val query = dao.queryFactory()
      .select(QFatoIvcf.fatoIvcf.uuidFicha)
      .from(QFatoIvcf.fatoIvcf)
      .where(QFatoIvcf.fatoIvcf.uuidFicha.`in`(keys))
      .fetch()
    // Every key gets an entry, false when no row matched, kept in the keys' iteration order.
    keys.forEach { uuid -> map[uuid] = query.contains(uuid) }
    return map
  }
}
