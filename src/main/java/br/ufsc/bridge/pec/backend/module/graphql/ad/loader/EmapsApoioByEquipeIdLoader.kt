/*
 * Batch loader that, for each child team id, finds the parent teams linked to it in the home-care
 * configuration with relationship type APOIO. It queries the configuration rows, joins each one to
 * its parent team and groups the parents by child id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ad.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QConfiguracoesAtendimentosDomiciliares.configuracoesAtendimentosDomiciliares
import br.ufsc.bridge.pec.model.enums.TipoConfiguracoesAtendimentosDomiciliares
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe.equipe

import java.util.function.Supplier

import org.springframework.stereotype.Component

@Component
class EmapsApoioByEquipeIdLoader(
  private val dao: DAO,
) : Loader<Long, List<Equipe>> {

  /**
   * Each result row is a pair of child team id and joined parent team. Only rows whose child id is
   * in keys and whose type is APOIO are kept.
   */
  override fun execute(
    keys: Set<Long>
  ): Map<Long, List<Equipe>> =
    dao.queryFactory()
      .select(configuracoesAtendimentosDomiciliares.identificadorNacionalEquipeFilho().id, equipe)
      .from(configuracoesAtendimentosDomiciliares)
      .join(configuracoesAtendimentosDomiciliares.identificadorNacionalEquipePai(), equipe)
      .where(configuracoesAtendimentosDomiciliares.identificadorNacionalEquipeFilho().id.`in`(keys))
      .where(configuracoesAtendimentosDomiciliares.tipoRelacionamento.eq(TipoConfiguracoesAtendimentosDomiciliares.APOIO))
      .fetch()
      .groupBy({ it.get(configuracoesAtendimentosDomiciliares.identificadorNacionalEquipeFilho().id)!!.toLong() }) {
        // The not-null assertions hold because the child id is filtered by IN and the team comes
        // from an inner join.
        it.get(equipe)!!
      }

  /**
   * Gives a fresh empty list as this loader's empty value, so a team with no APOIO parent can
   * resolve to an empty list.
   */
  override fun getEmptyValue(): Supplier<List<Equipe>> {
    return Supplier { listOf() }
  }
}
