/*
 * Resolves, in one query for a batch of evolucaoAvaliacao ids, the VigilanciaEmSaudeBucalDbEnum
 * values linked to each id. It reads the link rows, joins each to its tipoVigSaudeBucal row and
 * groups the results per id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.enums.VigilanciaEmSaudeBucalDbEnum
import br.gov.bradebex.esus.model.res.odonto.q4.QTipoVigSaudeBucal
import br.gov.bradebex.esus.model.res.q4.QRlEvolAvalTpVigSaudeBucl
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class VigilanciaEmSaudeBucalByEvolAvalIdLoader(
    private val dao: DAO,
) : Loader<Long, Set<VigilanciaEmSaudeBucalDbEnum?>> {
  /**
   * An id with no link rows gets no map entry at all, rather than an empty set.
   */
  override fun execute(keys: Set<Long>?): Map<Long, Set<VigilanciaEmSaudeBucalDbEnum?>> {
    return dao
        .queryFactory()
        .select(
            QTipoVigSaudeBucal.tipoVigSaudeBucal,
            QRlEvolAvalTpVigSaudeBucl.rlEvolAvalTpVigSaudeBucl.evolucaoAvaliacao().id)
        .from(QRlEvolAvalTpVigSaudeBucl.rlEvolAvalTpVigSaudeBucl)
        .innerJoin(QTipoVigSaudeBucal.tipoVigSaudeBucal)
        .on(QTipoVigSaudeBucal.tipoVigSaudeBucal.id
            .eq(QRlEvolAvalTpVigSaudeBucl.rlEvolAvalTpVigSaudeBucl.tipoVigilancia().id))
        .where(QRlEvolAvalTpVigSaudeBucl.rlEvolAvalTpVigSaudeBucl.evolucaoAvaliacao().id.`in`(keys))
        .fetch()
        .groupBy { it.get(QRlEvolAvalTpVigSaudeBucl.rlEvolAvalTpVigSaudeBucl.evolucaoAvaliacao().id) }
        .mapValues {
          // Each tuple yields the joined type's vigilancia, and toSet drops repeats. For example,
          // types A, B, A for id 7 give {A.vigilancia, B.vigilancia}.
          it.value
              .map { tuple -> tuple.get(QTipoVigSaudeBucal.tipoVigSaudeBucal)?.vigilancia }
              .toSet()
        }
  }
}
