/*
 * Works out, for each requested CBO id, whether the current user may deactivate it in their
 * municipality. It runs one grouped query over all keys at once and counts active lotações tied to
 * each CBO through a health unit whose address is in the user's access municipality. The having
 * clause drops zero counts, so the resulting map holds only CBOs that are in use. Every key is
 * then turned into an action result based on whether it appears in that map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cbo.loader

import br.ufsc.bridge.pec.backend.app.config.graphql.batch.BatchLoaderEnvironmentWrapper
import br.ufsc.bridge.pec.backend.module.graphql.LoaderWithContext
import br.ufsc.bridge.pec.backend.module.graphql.cbo.CboMunicipioActions
import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import com.querydsl.core.Tuple

import org.springframework.stereotype.Component

@Component
class CboMunicipioActionsLoader(private val dao: DAO) : LoaderWithContext<Long, CboMunicipioActions> {

  override fun execute(
      keys: Set<Long>,
      env: BatchLoaderEnvironmentWrapper
  ): Map<Long, CboMunicipioActions> {

    // The non-null assertion throws if the batch context carries no user principal.
    val userPrincipal = env.context.userPrincipal!!

    val localidadeId = userPrincipal.acesso.municipioId

    // Example: keys {1, 2}, where CBO 1 has three matching active lotações and CBO 2 has none,
    // yields the single tuple (1, 3).
    val list: List<Tuple> =
        dao
            .queryFactory()
            .select(QCbo.cbo.id, QLotacao.lotacao.id.count())
            .from(QCbo.cbo)
            .leftJoin(QLotacao.lotacao)
            .on(QLotacao.lotacao.cbo().id.eq(QCbo.cbo.id).and(QLotacao.lotacao.ativo.eq(true)))
            .join(QUnidadeSaude.unidadeSaude)
            .on(
                QLotacao.lotacao
                    .unidadeSaude()
                    .id
                    .eq(QUnidadeSaude.unidadeSaude.id)
                    .and(
                        QUnidadeSaude.unidadeSaude
                            .endereco()
                            .municipio()
                            .id
                            .eq(localidadeId),
                    ))
            .where(QCbo.cbo.id.`in`(keys))
            .groupBy(QCbo.cbo.id)
            .having(QLotacao.lotacao.id.count().gt(0))
            .fetch()

    val counts = list.associateBy({ it[QCbo.cbo.id] }, { it[QLotacao.lotacao.id.count()] })

    // Iterating the keys rather than the query rows gives every requested id an entry; a CBO
    // missing from counts, like 2 in the example, reads as null here.
    return keys.associateWith { id ->
      // A CBO can only be deactivated when no active lotação in the municipality uses it
      val hasPermissionInativar = counts[id].isNull { true } ?: false
      CboMunicipioActions(
          ActionDto(
              hasPermissionInativar,
              hasPermissionInativar.isFalse {
                "CBO não pode ser indisponibilizada pois é usada em lotações"
              }))
    }
  }
}
